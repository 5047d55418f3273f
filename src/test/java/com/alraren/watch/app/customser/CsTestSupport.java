package com.alraren.watch.app.customser;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alraren.watch.app.AppStartTest;
import com.alraren.watch.app.StubServer;
import com.alraren.watch.app.net.mqtt.mqtt.MqttService;
import com.alraren.watch.app.ui.customser.CsMainActivity;
import com.alraren.watch.app.ui.customser.bean.Question;
import com.alraren.watch.app.ui.main.activity.MainActivity;
import com.ld.xgdjfir.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the customer-service tests: the way into the hub, clicks past the double-tap guard, server seeds. */
final class CsTestSupport {

    static final String AGENT_PWD = "pw123";

    /** From the app's start, the main screen's service icon opens the hub. */
    static CsMainActivity hub() {
        MainActivity main = AppStartTest.launch();
        main.findViewById(R.id.toolbar_menu_to_detail).performClick();
        return next(main, CsMainActivity.class);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A click past BtnClickUtils' 500 ms double-tap guard, which runs on the wall clock. */
    static void click(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the MqttService the screen started, as Android would, and waits until it is connected. */
    static void runMqtt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started, mqtt = null;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (MqttService.class.getName().equals(started.getComponent().getClassName())) mqtt = started;
        }
        Robolectric.buildService(MqttService.class, mqtt).create().startCommand(0, 1);
        StubServer.idleUntil(() -> ((com.alraren.watch.app.KwatchApp) app).mqttConnected);
        Thread.sleep(1500); // the subscription follows the connection on the service's worker

    }

    /** The popup list shown last (a PopupMenu's items). */
    @SuppressWarnings("unchecked")
    static ListView popupList() throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global);
        for (int i = roots.size() - 1; i >= 0; i--) {
            ListView list = listIn(roots.get(i));
            if (list != null) return list;
        }
        return null;
    }

    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap on a list's footer ("load more"). */
    static void loadMore(ListView list) {
        ListAdapter adapter = list.getAdapter();
        adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_hint).performClick();
    }

    static int questionRows(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (list.getAdapter().getItem(i) instanceof Question) n++;
        return n;
    }

    /** Waits for the first page, then loads more until the screen says there is no more. */
    static void loadAll(ListView list) throws Exception {
        StubServer.idleUntil(() -> questionRows(list) > 0);
        ShadowToast.reset();
        String noMore = list.getContext().getString(R.string.no_more);
        StubServer.idleUntil(() -> {
            loadMore(list);
            return noMore.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** Scrolls the row at position into view and returns it. */
    static View showRow(ListView list, int position) {
        list.setSelection(position);
        for (int frame = 0; frame < 20 && list.getChildAt(position - list.getFirstVisiblePosition()) == null; frame++) {
            shadowOf(list.getContext().getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static JSONObject call(String path, Object... kv) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
        return StubServer.call(path, body);
    }

    /** A user of its own (another phone) with an open question; returns {session, question_id, user_name}. */
    static String[] otherUserQuestion() throws Exception {
        JSONObject user = call("new_user", "identify", "com.ld.xgdjfir").getJSONObject("data");
        String session = user.getString("session");
        return new String[]{session, call("question/new", "session", session).getString("question_id"), user.getString("user_name")};
    }

    /** An agent account bound to a session of its own (another phone); returns that session. */
    static String boundAgent(String servId) throws Exception {
        call("stub/agent", "serv_id", servId, "password", AGENT_PWD);
        String session = call("new_user", "identify", "com.ld.xgdjfir").getJSONObject("data").getString("session");
        assertEquals(200, call("serv/bind", "session", session, "serv_id", servId, "password", AGENT_PWD).getInt("status"));
        return session;
    }

    static JSONArray messages(String questionId) throws Exception {
        return call("question/" + questionId + "/message", "num", 50, "sort", 1).getJSONArray("messages");
    }

    private CsTestSupport() {
    }
}

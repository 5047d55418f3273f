package com.alraren.watch.app.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alraren.watch.app.AppStartTest;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.StubServer;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.chat.activity.ChatActivity;
import com.alraren.watch.app.ui.group.activity.GroupDetailActivity;
import com.alraren.watch.app.ui.main.activity.MainActivity;
import com.alraren.watch.app.utils.ApplicationUtils;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.PreferencesUtil;
import com.ld.xgdjfir.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

/** Set-up and steps shared by the group tests: groups made on the stand-in, the app signed in, screens opened. */
final class GroupFlow {

    private static long imeis = System.currentTimeMillis() % 100000000L;

    /** A watch named watchName in a new group of a new owner; the owner's info (user_id, session, group_id...). */
    static JSONObject newGroup(String watchName) throws Exception {
        String imei = "86" + (++imeis);
        StubServer.call("stub/watch", new JSONObject().put("imei", imei));
        JSONObject owner = data(StubServer.call("group_generate", new JSONObject().put("imei", imei)
                .put("watch_name", watchName).put("watch_phone", "1370000" + (imeis % 10000)).put("user_phone", "")));
        return owner.put("imei", imei);
    }

    /** Another user joining the group with its password, as a second phone would; that user's info. */
    static JSONObject join(JSONObject owner) throws Exception {
        return data(StubServer.call("group_join", new JSONObject().put("group_id", owner.getLong("group_id"))
                .put("group_password", group(owner).getString("password"))));
    }

    /** The group as the stand-in keeps it, read with the session of member. */
    static JSONObject group(JSONObject member) throws Exception {
        JSONArray groups = data(StubServer.call("user_group_watch_list",
                new JSONObject().put("session", member.getString("session")))).getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            if (groups.getJSONObject(i).getLong("group_id") == member.getLong("group_id")) return groups.getJSONObject(i);
        }
        return null;
    }

    static JSONObject data(JSONObject answer) throws Exception {
        assertEquals(answer.toString(), 200, answer.getInt("status"));
        return answer.optJSONObject("data");
    }

    /** The app as signed in by member (its stored login info), launched and synced with the stand-in. */
    static MainActivity launchAs(JSONObject member) throws Exception {
        PreferencesUtil.setmy_infoToPreferences(member.toString());
        KwatchApp.getInstance().initSession();
        MainActivity main = AppStartTest.launch();
        final long groupId = member.getLong("group_id");
        StubServer.idleUntil(() -> DbUtils.getGroupById(groupId) != null && KwatchApp.getInstance().getmDevsBeans().size() > 1);
        return main;
    }

    /** Home tab -> the group chat of the shown watch -> its group icon -> the group's details. */
    static GroupDetailActivity openDetail(MainActivity main) throws Exception {
        main.findViewById(R.id.linearHome).performClick();
        ChatActivity chat = (ChatActivity) start(main);
        ((BaseActivity) chat).getmTopBarView().findViewById(R.id.toolbar_menu_to_detail).performClick();
        GroupDetailActivity detail = (GroupDetailActivity) start(chat);
        idle();
        return detail;
    }

    /** Builds and shows the screen that from started last. */
    static Activity start(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The names the member grid shows, in order. */
    static List<String> grid(GroupDetailActivity detail) {
        GridView grid = detail.findViewById(R.id.gridView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** Taps the grid tile that shows name and returns the screen it opens. */
    static Activity tapTile(GroupDetailActivity detail, String name) {
        GridView grid = detail.findViewById(R.id.gridView);
        int at = grid(detail).indexOf(name);
        grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
        return start(detail);
    }

    /** Clicks the top bar's text menu (save). */
    static void save(Activity screen) {
        ((BaseActivity) screen).getmTopBarView().findViewById(R.id.toolbar_menu_txt).performClick();
    }

    /** Picks "gallery" in the picture menu open on screen and returns the cropped picture's result to it. */
    static void pickPicture(Activity screen) {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        Intent crop = BaseActivity.getCropImageIntent(picture);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, app("gallery"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(crop, app("camera"));
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.button_2).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
        Intent cropping = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", cropping.getAction());
        shadowOf(screen).receiveResult(cropping, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)));
    }

    private static ResolveInfo app(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android." + name;
        info.activityInfo.name = "com.android." + name + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
        return info;
    }

    /** Whether screen shows text, after letting a frame pass so that changed lists are laid out. */
    static boolean shows(Activity screen, String text) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return AppStartTest.visibleTexts(screen).contains(text);
    }

    /** Lets a button's click through again (ButterKnife lets one click a frame through, across tests too). */
    static void allowClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Before each test: empty settings (the stored login and sync time outlive a test in the sandbox), no subscribers
     * left from the screens of an earlier test, clicks let through.
     */
    static void freshStart() {
        SharedPreferences settings = ApplicationUtils.getSettingNamePreferences();
        settings.edit().clear().commit();
        ReflectionHelpers.setStaticField(PreferencesUtil.class, "sharedPreferences", settings);
        KwatchApp.getInstance().initSession();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        allowClicks();
    }

    /** Presses OK in the confirmation dialog showing last; returns its message. */
    static String confirm() {
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return message;
    }

    /** The text of the toast shown last. */
    static String toast() {
        idle();
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        return view == null ? null : ((TextView) view.findViewById(R.id.message)).getText().toString();
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private GroupFlow() {
    }
}

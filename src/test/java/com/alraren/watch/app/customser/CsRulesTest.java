/*
 * Checks the single rules the customer-service screens rest on, one per test. Adapter rules are
 * tested by building AskAdapter rows directly from a LinkedList of CsMessage with no activity.
 * Screen rules are tested by building AskActivity, QuickReplyActivity or SerQuestionActivity with
 * Robolectric, and the test posts pushes on EventBus or has StubServer make a path fail through
 * stub/fail. Tests wait either on a condition through StubServer.idleUntil or, when no change is
 * expected, by running the main looper for a fixed time in settle.
 */
package com.alraren.watch.app.customser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.MediaStub;
import com.alraren.watch.app.StubServer;
import com.alraren.watch.app.net.mqtt.event.MqttEvent;
import com.alraren.watch.app.ui.customser.AskActivity;
import com.alraren.watch.app.ui.customser.AskAdapter;
import com.alraren.watch.app.ui.customser.CsMainActivity;
import com.alraren.watch.app.ui.customser.QuickReplyActivity;
import com.alraren.watch.app.ui.customser.SerQuestionActivity;
import com.alraren.watch.app.ui.customser.bean.CsMessage;
import com.alraren.watch.app.ui.customser.bean.Question;
import com.google.gson.Gson;
import com.ld.xgdjfir.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

import de.greenrobot.event.EventBus;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import static com.alraren.watch.app.customser.CsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the customer-service screens rest on: notices, date labels, sides, refusals, push filtering, paging. */
@RunWith(RobolectricTestRunner.class)
public class CsRulesTest {

    /**
     * Started once per class; the paging test reads the real waiting count because earlier tests
     * also add questions.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void noticesSayWhatTheAgentDidAndNothingForAnUnknownAction() {
        // Indexed by action, from 0 to 6. Action 0 and action 6, which is past the known actions,
        // both give an empty text.
        String[] expected = {"", "客服开始处理", "客服退出处理", "本问题已完成处理", "客服请求结束处理", "本问题已超时", ""};
        for (int action = 0; action < expected.length; action++) {
            CsMessage notice = new CsMessage(0, 2, 0f, CsMessage.TYPE_NOTIFY);
            notice.setAction(action);
            assertEquals(expected[action], notice.getActionMsg());
        }
    }

    /**
     * A null convertView makes the adapter inflate a fresh row on each call, and the ListView
     * parent supplies the layout params.
     */
    private static View row(AskAdapter adapter, int position) {
        return adapter.getView(position, null, new ListView(RuntimeEnvironment.getApplication()));
    }

    /**
     * The side is read from the avatar's ALIGN_PARENT_RIGHT rule, because getRule returns 0 when
     * the rule is unset.
     */
    private static boolean onRight(View row) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) row.findViewById(R.id.chat_item_avatar).getLayoutParams();
        return lp.getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0;
    }

    /** A date label only when a message comes two minutes or more after the one before it. */
    @Test
    public void dateLabelOnlyAfterTwoMinutes() {
        // The third argument is the time in seconds. 1119 − 1000 = 119 s is under two minutes, so
        // row 1 has no label. 1239 − 1119 = 120 s shows the label on row 2. Row 0 always has one.
        LinkedList<CsMessage> list = new LinkedList<>(Arrays.asList(new CsMessage(0, 1, 1000f, "a", 3),
                new CsMessage(0, 2, 1119f, "b", 3), new CsMessage(0, 1, 1239f, "c", 3)));
        AskAdapter adapter = new AskAdapter(RuntimeEnvironment.getApplication(), "q", list, null, true);
        assertEquals(View.VISIBLE, row(adapter, 0).findViewById(R.id.chat_item_date).getVisibility());
        assertEquals(View.GONE, row(adapter, 1).findViewById(R.id.chat_item_date).getVisibility());
        assertEquals(View.VISIBLE, row(adapter, 2).findViewById(R.id.chat_item_date).getVisibility());
        // times of today as the server gives them, in seconds since 1970
        Gson gson = new Gson();
        // Server timestamps follow the same rule: 1766030519 − 1766030400 = 119 s, so the second
        // row hides its label.
        list = new LinkedList<>(Arrays.asList(gson.fromJson("{timestamp:1766030400,sender_type:1,type:3,text:'a'}", CsMessage.class),
                gson.fromJson("{timestamp:1766030519,sender_type:1,type:3,text:'b'}", CsMessage.class)));
        adapter = new AskAdapter(RuntimeEnvironment.getApplication(), "q", list, null, true);
        assertEquals(View.GONE, row(adapter, 1).findViewById(R.id.chat_item_date).getVisibility());
    }

    /** A picked picture with no file path behind it is not sent; one that can't be read is marked failed on the UI thread. */
    @Test
    public void unusablePicturesNeitherCrashNorSend() throws Exception {
        // Registers a gallery activity so that the ACTION_PICK intent started by chooser entry 1
        // resolves.
        AskActivity chat = userChat("q-pick");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Picker";
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        chat.findViewById(R.id.btn_add_pic).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getResources().getStringArray(R.array.chosePic)[1]).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // A downloads document URI gives no file path, so nothing is added to the chat.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.providers.downloads.documents/document/5")));
        assertEquals(0, shown(chat));

        Robolectric.setupContentProvider(MediaStub.class, "media");
        MediaStub.pictures.clear();
        // The media provider now maps the URI to a file in the cache directory that does not
        // exist.
        MediaStub.pictures.add(new File(chat.getCacheDir(), "gone.jpg").getPath());
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to nothing, as on a device
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The picture message is added at once in the SENDING state, before the file is read.
        CsMessage sent = (CsMessage) ((ListView) chat.findViewById(R.id.chat_list_view)).getAdapter().getItem(0);
        Thread.sleep(1000); // the picture is read off the UI thread, but its message changes only on it
        assertEquals(CsMessage.MSG_STATE_SENDING, sent.getState());
        // Only after the main looper runs does the failed read mark the message FAIL.
        StubServer.idleUntil(() -> sent.getState() == CsMessage.MSG_STATE_FAIL);
    }

    /**
     * Runs the main looper 50 times with 20 ms pauses, about one second, so replies posted from
     * background threads are handled when no visible change can be awaited.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** An HTTP error on a list leaves each screen up: the chat, the templates, a template's items, the questions. */
    @Test
    public void httpErrorsOnListsLeaveTheScreensUp() throws Exception {
        String questionId = otherUserQuestion()[1];
        // Mode http makes this path answer with an HTTP error; the chat must stay open and show
        // nothing.
        call("stub/fail", "path", "question/" + questionId + "/message", "mode", "http");
        AskActivity chat = userChat(questionId);
        settle();
        assertEquals(0, shown(chat));

        call("stub/fail", "path", "answer/templates", "mode", "http");
        QuickReplyActivity replies = Robolectric.buildActivity(QuickReplyActivity.class).setup().get();
        ListView list = (ListView) replies.findViewById(R.id.lv_content);
        settle();
        // With the template list failing, no template rows appear. A second screen is built below,
        // and its load is expected to succeed.
        assertEquals(null, withText(list, "问候"));
        replies = Robolectric.buildActivity(QuickReplyActivity.class).setup().get();
        ListView templates = (ListView) replies.findViewById(R.id.lv_content);
        StubServer.idleUntil(() -> withText(templates, "问候") != null);
        call("stub/fail", "path", "answer/template/t1", "mode", "http");
        View row = withText(templates, "问候");
        templates.performItemClick(row, templates.getPositionForView(row), 0);
        settle();
        // A failure loading a template's items leaves the template list in place.
        assertTrue(withText(templates, "问候") != null);

        call("stub/fail", "path", "question/list", "mode", "http");
        SerQuestionActivity lists = Robolectric.buildActivity(SerQuestionActivity.class).setup().get();
        // A failed question list is reported with the open_net toast.
        StubServer.idleUntil(() -> lists.getString(R.string.open_net).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Each side sees its own messages on the right and the other side's on the left. */
    @Test
    public void ownMessagesSitOnTheRight() {
        // The fifth argument is 3, the text type used in the date test.
        LinkedList<CsMessage> list = new LinkedList<>(Arrays.asList(new CsMessage(0, CsMessage.SENDER_USER, 1000f, "问", 3),
                new CsMessage(0, CsMessage.SENDER_SER, 1001f, "答", 3)));
        // The last flag selects the user's view: SENDER_USER sits on the right when it is true,
        // and SENDER_SER when it is false.
        AskAdapter user = new AskAdapter(RuntimeEnvironment.getApplication(), "q", list, null, true);
        assertTrue(onRight(row(user, 0)));
        assertTrue(!onRight(row(user, 1)));
        AskAdapter agent = new AskAdapter(RuntimeEnvironment.getApplication(), "q", list, null, false);
        assertTrue(!onRight(row(agent, 0)));
        assertTrue(onRight(row(agent, 1)));
    }

    /** Empty fields are refused before any request; a wrong password is refused by the server. */
    @Test
    public void agentLoginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        CsMainActivity hub = hub();
        call("stub/agent", "serv_id", "kf10", "password", AGENT_PWD);
        hub.findViewById(R.id.tv_cs_ans).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        EditText account = (EditText) login.findViewById(R.id.et_account);
        EditText pwd = (EditText) login.findViewById(R.id.et_pwd);
        View button = login.findViewById(R.id.btn_login);

        // The empty account is caught first, even though a password is filled in.
        pwd.setText(AGENT_PWD);
        click(button);
        StubServer.idleUntil(() -> hub.getString(R.string.empty_account).equals(ShadowToast.getTextOfLatestToast()));
        account.setText("kf10");
        pwd.setText("");
        click(button);
        StubServer.idleUntil(() -> hub.getString(R.string.empty_pwd).equals(ShadowToast.getTextOfLatestToast()));
        pwd.setText("wrong");
        click(button);
        // A wrong password is refused by the server; the dialog stays open and no screen is
        // started.
        StubServer.idleUntil(() -> hub.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());
        assertEquals(null, shadowOf(hub).getNextStartedActivity());
    }

    /**
     * Opens a chat directly with a question id and START_TYPE set to true, without going through
     * the hub.
     */
    private static AskActivity userChat(String questionId) {
        return Robolectric.buildActivity(AskActivity.class, new Intent(RuntimeEnvironment.getApplication(), AskActivity.class)
                .putExtra(AskActivity.QUESTION_ID, questionId).putExtra(AskActivity.START_TYPE, true)).setup().get();
    }

    private static int shown(AskActivity chat) {
        return ((ListView) chat.findViewById(R.id.chat_list_view)).getAdapter().getCount();
    }

    /**
     * Parses the JSON into an MqttEvent and posts it on the default EventBus. The counts are
     * checked right after each post with no looper idle, so the chat must handle the event during
     * the post.
     */
    private static void push(String json) {
        EventBus.getDefault().post(new Gson().fromJson(json, MqttEvent.class));
    }

    /** The chat takes only service pushes of its own question that the other side sent. */
    @Test
    public void chatKeepsOnlyPushesOfItsQuestionFromTheOtherSide() throws Exception {
        AskActivity chat = userChat("q-push");
        // Waits for the empty history load to finish, so it cannot change the counts below.
        StubServer.idleUntil(() -> shown(chat) == 0);
        String me = KwatchApp.getInstance().getMy_user_id();
        // Three pushes are rejected: one for another question, one this user sent, and one whose
        // push_type is not service.
        push("{push_type:'service',question_id:'q-other',sender:'kf',sender_type:2,type:3,text:'x',message_id:'1'}");
        push("{push_type:'service',question_id:'q-push',sender:'" + me + "',sender_type:1,type:3,text:'x',message_id:'2'}");
        push("{push_type:'talk',question_id:'q-push',sender:'kf',sender_type:2,type:3,text:'x',message_id:'3'}");
        assertEquals(0, shown(chat));
        // A notice from the other side with action 2 is kept, together with its message_id.
        push("{push_type:'service',question_id:'q-push',sender:'kf',sender_type:2,type:4,action:2,message_id:'4'}");
        assertEquals(1, shown(chat));
        CsMessage notice = (CsMessage) ((ListView) chat.findViewById(R.id.chat_list_view)).getAdapter().getItem(0);
        assertEquals("客服退出处理", notice.getActionMsg());
        assertEquals("4", notice.getMessageId());
    }

    /** A pull past the threshold, as the layout reports it to its handler (its own scroll animation never ends here). */
    private static void pullDown(PtrFrameLayout frame) throws Exception {
        // The handler is held in a private field, so it is read by reflection and onRefreshBegin
        // is called directly.
        java.lang.reflect.Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(frame)).onRefreshBegin(frame);
    }

    /** The chat shows the newest 10 messages; pulling down puts the older ones in front, oldest first. */
    @Test
    public void historyPagesBackFromTheOldestShown() throws Exception {
        String[] asked = otherUserQuestion();
        // Posts m1 to m13 in order. The first page holds the newest 10, m4 to m13. The pull then
        // adds m1 to m3 in front, giving 13 in order.
        for (int i = 1; i <= 13; i++) {
            call("question/" + asked[1] + "/message/send_text", "session", asked[0], "sender_type", 1, "text", "m" + i);
        }
        AskActivity chat = userChat(asked[1]);
        ListView list = (ListView) chat.findViewById(R.id.chat_list_view);
        StubServer.idleUntil(() -> shown(chat) == 10);
        assertEquals("m4", ((CsMessage) list.getAdapter().getItem(0)).getText());
        pullDown((PtrFrameLayout) chat.findViewById(R.id.chat_view_frame));
        StubServer.idleUntil(() -> shown(chat) == 13);
        for (int i = 0; i < 13; i++) assertEquals("m" + (i + 1), ((CsMessage) list.getAdapter().getItem(i)).getText());
    }

    /** Back from a template's items shows the templates again; back from the templates closes the screen. */
    @Test
    public void quickReplyBackReturnsToTemplatesThenCloses() throws Exception {
        QuickReplyActivity replies = Robolectric.buildActivity(QuickReplyActivity.class).setup().get();
        ListView list = (ListView) replies.findViewById(R.id.lv_content);
        StubServer.idleUntil(() -> withText(list, "手表问题") != null);
        View row = withText(list, "手表问题");
        list.performItemClick(row, list.getPositionForView(row), 0);
        StubServer.idleUntil(() -> withText(list, "请先重启手表再试一次。") != null);
        replies.onBackPressed();
        shadowOf(replies.getMainLooper()).idle();
        assertTrue(withText(list, "问候") != null && !replies.isFinishing());
        replies.onBackPressed();
        assertTrue(replies.isFinishing());
    }

    /** The list to claim comes 20 at a time; loading past the end says there is no more. */
    @Test
    public void questionListPagesByTwenty() throws Exception {
        // The 21 new questions come on top of those earlier tests left, so the real waiting total
        // is read through a single request for up to 1000.
        for (int i = 0; i < 21; i++) otherUserQuestion();
        int waiting = call("question/list", "page", 0, "num", 1000, "sort", 1).getJSONArray("questions").length();
        call("stub/agent", "serv_id", "kf11", "password", AGENT_PWD);
        SerQuestionActivity lists = Robolectric.buildActivity(SerQuestionActivity.class).setup().get();
        ListView list = (ListView) lists.findViewById(R.id.problem_list);
        StubServer.idleUntil(() -> questionRows(list) == 20);
        ShadowToast.reset();
        // Each load adds a page of 20 until the total is reached. For example, with 45 waiting,
        // the counts go 20, 40, 45, and the next load shows no_more.
        for (int page = 1; page * 20 < waiting; page++) {
            // The last page can be short, so the expected count is capped at the total.
            int expected = Math.min(waiting, (page + 1) * 20);
            loadMore(list);
            StubServer.idleUntil(() -> questionRows(list) == expected);
        }
        // A load past the end adds nothing and shows the no_more toast; the count stays at the
        // total.
        loadMore(list);
        StubServer.idleUntil(() -> lists.getString(R.string.no_more).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(waiting, questionRows(list));
    }
}

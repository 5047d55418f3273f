/*
 * Runs each customer-service flow from the hub screen through the real activities under
 * Robolectric, and checks the result both on screen and in the question data read back from
 * StubServer. The user tests save a question id in preferences and pass it to AskActivity. The
 * agent tests register an agent, log in through the hub's dialog, and find a question's row by its
 * id. Replies and pushes arrive asynchronously, so after each action the tests wait on
 * StubServer.idleUntil for a visible condition before asserting. Every test makes its own
 * questions and uses its own agent id, from kf01 to kf06, on the one server the class shares.
 */
package com.alraren.watch.app.customser;

import com.alraren.watch.app.MediaStub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alraren.watch.app.AppStartTest;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.StubServer;
import com.alraren.watch.app.ui.customser.AskActivity;
import com.alraren.watch.app.ui.customser.CsMainActivity;
import com.alraren.watch.app.ui.customser.QuickReplyActivity;
import com.alraren.watch.app.ui.customser.SerQuestionActivity;
import com.alraren.watch.app.ui.customser.UserDetailActivity;
import com.alraren.watch.app.ui.customser.bean.CsMessage;
import com.alraren.watch.app.ui.customser.bean.Question;
import com.alraren.watch.app.ui.main.activity.MoreDetailActivity;
import com.alraren.watch.app.utils.PreferencesUtil;
import com.ld.xgdjfir.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.alraren.watch.app.customser.CsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer-service jobs, each from the app's start through the real screens and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CsJobsTest {

    /**
     * The server is started once for the whole class, so questions from earlier tests can still
     * show in later lists; the tests find rows by question id rather than by position.
     */
    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /**
     * These are the default preferences of the test application, where the hub saves the question
     * id and the agent account that the tests read back.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static ListView chatList(Activity chat) {
        return (ListView) chat.findViewById(R.id.chat_list_view);
    }

    /**
     * Returns the adapter's last item, which these tests treat as the newest message; the list
     * must already hold at least one row.
     */
    private static CsMessage last(Activity chat) {
        ListView list = chatList(chat);
        return (CsMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    /**
     * Fills the input box and taps send through the shared click helper; the send button takes the
     * text from the box.
     */
    private static void send(Activity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.et_input_txt)).setText(text);
        click(chat.findViewById(R.id.btn_send_txt));
    }

    /** The hub under the main screen's service icon, and its common-questions page. */
    @Test
    public void hubOpensTheCommonQuestionsPage() throws Exception {
        // hub() builds CsMainActivity; its title must be among the visible texts before the
        // common-questions entry is tapped.
        CsMainActivity hub = hub();
        assertTrue(AppStartTest.visibleTexts(hub).contains(hub.getString(R.string.customer_ser)));
        hub.findViewById(R.id.tv_cs_ques).performClick();
        MoreDetailActivity faq = next(hub, MoreDetailActivity.class);
        String[] titles = faq.getResources().getStringArray(R.array.more_title);
        String[] contents = faq.getResources().getStringArray(R.array.more_content);
        // Entry 3 of more_title and entry 3 of more_content must both show, so the two arrays must
        // stay aligned index by index.
        assertTrue(AppStartTest.visibleTexts(faq).contains(titles[3]));
        assertTrue(AppStartTest.visibleTexts(faq).contains(contents[3]));
    }

    /** A new user asks: user and question made, text and picture sent, the agent's reply pushed in. */
    @Test
    public void userAsksAndChatsWithTheAgent() throws Exception {
        CsMainActivity hub = hub();
        click(hub.findViewById(R.id.tv_cs_ask));
        // Tapping ask first creates the user and the question on the server, and the next screen
        // starts only after those replies, so the test waits until a started activity is queued.
        StubServer.idleUntil(() -> shadowOf(hub).peekNextStartedActivity() != null);
        // The stored user info must contain the current session, which shows the new user was
        // saved before the chat opened.
        assertTrue(PreferencesUtil.getmy_infoByPreferences().contains(KwatchApp.getInstance().getSession()));
        // The question id the hub saved must be the one passed to the chat in its intent extra.
        String questionId = prefs().getString(CsMainActivity.QUESTION_ID, "");
        AskActivity chat = next(hub, AskActivity.class);
        assertEquals(questionId, chat.getIntent().getStringExtra(AskActivity.QUESTION_ID));
        // Called before anything is sent, so the agent's pushes later in this test can reach the
        // chat.
        runMqtt();

        send(chat, "手表连不上网");
        // The message turns SUCCESS only after the server answers. Then the input is cleared, and
        // the first stored message carries the same text and the same message_id as the chat's
        // item.
        StubServer.idleUntil(() -> last(chat).getState() == CsMessage.MSG_STATE_SUCCESS);
        assertEquals("", ((EditText) chat.findViewById(R.id.et_input_txt)).getText().toString());
        JSONObject sent = messages(questionId).getJSONObject(0);
        assertEquals("手表连不上网", sent.getString("text"));
        assertEquals(last(chat).getMessageId(), sent.getString("message_id"));

        // a picture from the camera
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStub.class, "media");
        chat.findViewById(R.id.btn_add_pic).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Entry 0 of chosePic is the camera choice; CsRulesTest takes entry 1 for the gallery.
        withText(menu.getWindow().getDecorView(), chat.getResources().getStringArray(R.array.chosePic)[0]).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The chat names the photo file through EXTRA_OUTPUT. The test writes a 40×30 PNG to that
        // path before returning RESULT_OK, as a camera would.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        StubServer.idleUntil(() -> last(chat).getState() == CsMessage.MSG_STATE_SUCCESS);
        // The picture is the second stored message, at index 1, with type 2. Its image_url must
        // match the one the chat item shows.
        JSONObject picture = messages(questionId).getJSONObject(1);
        assertEquals(2, picture.getInt("type"));
        assertEquals(picture.getString("image_url"), last(chat).getImageUrl());

        // an agent takes the question and answers; both arrive as pushes
        String agentSession = boundAgent("kf01");
        call("question/" + questionId + "/serve", "session", agentSession, "serv_id", "kf01");
        call("question/" + questionId + "/message/send_text", "session", agentSession, "sender", "kf01",
                "sender_type", 2, "text", "请重启手表");
        StubServer.idleUntil(() -> "请重启手表".equals(last(chat).getText()));
        // The claim appears as a notice whose text matches the text for action 1 in CsRulesTest's
        // notice table.
        assertTrue(AppStartTest.visibleTexts(chat).contains("客服开始处理"));
        assertTrue(AppStartTest.visibleTexts(chat).contains("请重启手表"));

        // asking again reopens the same question with its history
        click(hub.findViewById(R.id.tv_cs_ask));
        // Asking again from the same hub reuses the saved question id instead of creating a new
        // one.
        AskActivity again = next(hub, AskActivity.class);
        assertEquals(questionId, again.getIntent().getStringExtra(AskActivity.QUESTION_ID));
        // The reopened history holds 4 items: the text, the picture, the claim notice and the
        // agent's reply.
        StubServer.idleUntil(() -> chatList(again).getAdapter().getCount() == 4);
        assertTrue(AppStartTest.visibleTexts(again).contains("手表连不上网"));
    }

    /** Logs in as an agent through the hub's dialog; returns the question lists screen. */
    private static SerQuestionActivity agentLogin(CsMainActivity hub, String servId) throws Exception {
        // Registers the agent and its password on the server first, so the dialog's login call has
        // an account to check.
        call("stub/agent", "serv_id", servId, "password", AGENT_PWD);
        hub.findViewById(R.id.tv_cs_ans).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.et_account)).setText(servId);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(AGENT_PWD);
        click(login.findViewById(R.id.btn_login));
        // The login reply is asynchronous. Once the next screen is queued, the dialog must already
        // be dismissed.
        StubServer.idleUntil(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertTrue(!login.isShowing());
        return next(hub, SerQuestionActivity.class);
    }

    private static ListView questions(SerQuestionActivity lists) {
        return (ListView) lists.findViewById(R.id.problem_list);
    }

    /** Agent login, then the list to claim (waiting questions) and the one in progress (its own tasks). */
    @Test
    public void agentLogsInAndSeesBothLists() throws Exception {
        // Each call makes a question from a different user. Index 0 is that user's session, index
        // 1 the question id, and index 2 the text the agent's row shows in tv_ques_id.
        String[] asked = otherUserQuestion();
        String[] mine = otherUserQuestion();
        String[] taken = otherUserQuestion();
        // mine is claimed by kf03, the agent who logs in; taken is claimed by another agent; asked
        // stays unclaimed.
        call("question/" + mine[1] + "/serve", "session", boundAgent("kf03"), "serv_id", "kf03");
        call("question/" + taken[1] + "/serve", "session", boundAgent("kf02"), "serv_id", "kf02");

        SerQuestionActivity lists = agentLogin(hub(), "kf03");
        // The account is saved after login, but the password is stored empty.
        assertEquals("kf03", prefs().getString(CsMainActivity.SER_ACCOUNT, ""));
        assertEquals("", prefs().getString(CsMainActivity.SER_PWD, ""));
        ListView list = questions(lists);
        // loadAll pages through the whole list, so a row that is absent is really absent and not
        // just on a later page.
        loadAll(list);
        // Claimed questions, whether by this agent or by another, never appear in the list to
        // claim.
        assertTrue(rowOf(list, mine[1]) < 0 && rowOf(list, taken[1]) < 0);
        View row = showRow(list, rowOf(list, asked[1]));
        assertEquals(asked[2], ((TextView) row.findViewById(R.id.tv_ques_id)).getText().toString());

        // The solving button switches the same ListView to the agent's own tasks, and the only row
        // there must be the question kf03 claimed.
        lists.findViewById(R.id.btn_solving).performClick();
        StubServer.idleUntil(() -> questionRows(list) == 1 && rowOf(list, mine[1]) >= 0);
        row = showRow(list, rowOf(list, mine[1]));
        assertEquals(mine[2], ((TextView) row.findViewById(R.id.tv_ques_id)).getText().toString());
    }

    /** Opens a question from the agent's list shown (the row of that question). */
    private static AskActivity openRow(SerQuestionActivity lists, String questionId) throws Exception {
        // The question may sit beyond the first page of 20, so every page is loaded before the row
        // is looked up.
        ListView list = questions(lists);
        loadAll(list);
        int row = rowOf(list, questionId);
        list.performItemClick(showRow(list, row), row, row);
        return next(lists, AskActivity.class);
    }

    /**
     * Returns the adapter position of the Question with that id, or -1. Items that are not
     * Question are skipped, and callers test for a missing row with < 0.
     */
    private static int rowOf(ListView list, String questionId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object q = list.getAdapter().getItem(i);
            if (q instanceof Question && ((Question) q).getQuestionId().equals(questionId)) return i;
        }
        return -1;
    }

    /** The agent claims a question by answering it, inserts a quick reply, then finishes the task. */
    @Test
    public void agentAnswersWithAQuickReplyAndFinishes() throws Exception {
        String[] asked = otherUserQuestion();
        CsMainActivity hub = hub();
        SerQuestionActivity lists = agentLogin(hub, "kf04");
        AskActivity chat = openRow(lists, asked[1]);
        // An unclaimed question opened by an agent shows the answer prompt instead of a claimed
        // chat.
        assertTrue(AppStartTest.visibleTexts(chat).contains("回答"));

        // The first send claims the question. The server stores a START notice before the text,
        // yet the chat shows only the one sent item, checked by count == 1.
        send(chat, "您好");
        StubServer.idleUntil(() -> chatList(chat).getAdapter().getCount() == 1 && last(chat).getState() == CsMessage.MSG_STATE_SUCCESS);
        JSONArray kept = messages(asked[1]);
        // Stored index 0 is the claim notice and index 1 the agent's text, sent under kf04's id.
        assertEquals(CsMessage.ACTION_START, kept.getJSONObject(0).getInt("action"));
        assertEquals("您好", kept.getJSONObject(1).getString("text"));
        assertEquals("kf04", kept.getJSONObject(1).getString("sender"));
        runMqtt();
        // The user's reply is sent with the user's session and sender_type 1, and it reaches the
        // agent's chat as a push.
        call("question/" + asked[1] + "/message/send_text", "session", asked[0], "sender_type", 1, "text", "还是不行");
        StubServer.idleUntil(() -> "还是不行".equals(last(chat).getText()));

        // The toolbar button starts QuickReplyActivity for a result. Robolectric does not launch
        // it, so the test builds it from the captured intent.
        chat.findViewById(R.id.toolbar_menu_to_detail).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        QuickReplyActivity replies = Robolectric.buildActivity(QuickReplyActivity.class, pick).setup().get();
        ListView templates = (ListView) replies.findViewById(R.id.lv_content);
        // Choosing a reply takes two steps: tap a template to list its items, then tap an item,
        // which finishes the screen.
        StubServer.idleUntil(() -> AppStartTest.visibleTexts(replies).contains("问候"));
        View row = withText(templates, "问候");
        templates.performItemClick(row, templates.getPositionForView(row), 0);
        StubServer.idleUntil(() -> AppStartTest.visibleTexts(replies).contains("感谢您的耐心等待。"));
        row = withText(templates, "感谢您的耐心等待。");
        templates.performItemClick(row, templates.getPositionForView(row), 0);
        assertTrue(replies.isFinishing());
        // Passing the result back only fills the input box. Nothing is sent, so the server still
        // holds 3 messages: the START notice, 您好 and 还是不行.
        shadowOf(chat).receiveResult(pick, shadowOf(replies).getResultCode(), shadowOf(replies).getResultIntent());
        assertEquals("感谢您的耐心等待。", ((EditText) chat.findViewById(R.id.et_input_txt)).getText().toString());
        assertEquals(3, messages(asked[1]).length());

        click(lists.findViewById(R.id.btn_solving));
        ListView tasks = questions(lists);
        StubServer.idleUntil(() -> questionRows(tasks) == 1 && rowOf(tasks, asked[1]) >= 0);
        int task = rowOf(tasks, asked[1]);
        View taskRow = showRow(tasks, task);
        // A long press on the task row opens a popup list; the main looper is idled so that the
        // popup exists before popupList reads it.
        tasks.getOnItemLongClickListener().onItemLongClick(tasks, taskRow, task, task);
        shadowOf(lists.getMainLooper()).idle();
        ListView menu = popupList();
        View done = withText(menu, lists.getString(R.string.cs_task_done));
        menu.performItemClick(done, menu.getPositionForView(done), 0);
        // After done, the question leaves the task list, and the last stored message must carry
        // the REQUEST_CLOSE action.
        StubServer.idleUntil(() -> rowOf(tasks, asked[1]) < 0);
        assertEquals(CsMessage.ACTION_REQUEST_CLOSE, last(messages(asked[1])).getInt("action"));
    }

    /** A claim lost on the network is told and the text kept; the next send claims the question and goes out. */
    @Test
    public void agentsFirstAnswerLostOnTheNetworkGoesOutOnTheNextSend() throws Exception {
        String[] asked = otherUserQuestion();
        AskActivity chat = openRow(agentLogin(hub(), "kf06"), asked[1]);
        // stub/fail with mode drop makes the claim call on this path fail; mode off below makes it
        // work again.
        call("stub/fail", "path", "question/" + asked[1] + "/serve", "mode", "drop");
        ShadowToast.reset();
        send(chat, "您好");
        // A failed claim shows the open_net toast and leaves the text in the box, so a second tap
        // can send it unchanged.
        StubServer.idleUntil(() -> chat.getString(R.string.open_net).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您好", ((EditText) chat.findViewById(R.id.et_input_txt)).getText().toString());
        call("stub/fail", "path", "question/" + asked[1] + "/serve", "mode", "off");
        // The second tap sends the kept text; this time the claim succeeds, and the START notice
        // is stored first.
        click(chat.findViewById(R.id.btn_send_txt));
        StubServer.idleUntil(() -> chatList(chat).getAdapter().getCount() == 1 && last(chat).getState() == CsMessage.MSG_STATE_SUCCESS);
        assertEquals(CsMessage.ACTION_START, messages(asked[1]).getJSONObject(0).getInt("action"));
    }

    /**
     * Returns the last stored message of a JSON array; on an empty array org.json's
     * getJSONObject(-1) throws.
     */
    private static JSONObject last(JSONArray list) throws Exception {
        return list.getJSONObject(list.length() - 1);
    }

    /** The agent taps the asking user's avatar and sees that user's card. */
    @Test
    public void agentOpensTheAskingUsersCard() throws Exception {
        String[] asked = otherUserQuestion();
        // The user writes before the agent opens the question, so stored index 0 is that message
        // and its sender is the asking user's id.
        call("question/" + asked[1] + "/message/send_text", "session", asked[0], "sender_type", 1, "text", "表丢了");
        String userId = messages(asked[1]).getJSONObject(0).getString("sender");
        AskActivity chat = openRow(agentLogin(hub(), "kf05"), asked[1]);
        StubServer.idleUntil(() -> AppStartTest.visibleTexts(chat).contains("表丢了"));
        // Child 0 is the row of that user message. Tapping its avatar opens the card for the
        // message's sender.
        chatList(chat).getChildAt(0).findViewById(R.id.chat_item_avatar).performClick();
        UserDetailActivity card = next(chat, UserDetailActivity.class);
        assertEquals(asked[1], card.getIntent().getStringExtra(AskActivity.QUESTION_ID));
        // The card shows the user id and the question id through their formatted strings.
        StubServer.idleUntil(() -> AppStartTest.visibleTexts(card).contains(card.getString(R.string.user_detail_id, userId)));
        assertTrue(AppStartTest.visibleTexts(card).contains(card.getString(R.string.user_detail_question, asked[1])));
    }
}

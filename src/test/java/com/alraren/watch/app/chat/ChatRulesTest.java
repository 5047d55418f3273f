/*
 * Checks the rules the chat screen keeps by feeding hand-built message beans into an open chat
 * with addMessageList and reading the rows its adapter builds. Further tests go through the
 * server: paging in a chat opened empty, two chats open at once, refusals, a stored message
 * updated by history, the recording limits and the picture viewer's failure path. The helpers come
 * from ChatJobsTest, so each test still makes a fresh group, logs in through openChat and is
 * logged out afterwards.
 */
package com.alraren.watch.app.chat;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.StubServer;
import com.alraren.watch.app.ui.chat.activity.ChatActivity;
import com.alraren.watch.app.ui.chat.activity.ShowBigImgActivity;
import com.alraren.watch.app.ui.chat.databean.MessageDataBean;
import com.alraren.watch.app.ui.chat.mvp.presenter.ChatPresenterImpl;
import com.alraren.watch.app.ui.chat.view.PicMsgView;
import com.alraren.watch.app.ui.chat.view.SoundMsgView;
import com.alraren.watch.app.ui.chat.view.TxtMsgView;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.PreferencesUtil;
import com.ld.xgdjfir.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.alraren.watch.app.chat.ChatJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the chat jobs rest on: rows by message, the time header, the watch notices, paging, refusals. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @After
    public void logOut() {
        // Clears the stored login so no later test inherits this session.
        PreferencesUtil.setmy_infoToPreferences("");
    }

    private static MessageDataBean bean(String id, int type, String sender, int senderType, float timestamp, String content) {
        // Same as the five-argument builder, with the given content replacing the default one.
        MessageDataBean m = bean(id, type, sender, senderType, timestamp);
        m.content = content;
        return m;
    }

    private static MessageDataBean bean(String id, int type, String sender, int senderType, float timestamp) {
        MessageDataBean m = new MessageDataBean();
        m.message_id = id;
        m.type = type;
        m.sender = sender;
        m.sender_type = senderType;
        m.timestamp = timestamp;
        // The default content is this fixed prefix plus the id, e.g. "内容n11", which the sport
        // notice check expects unchanged.
        m.content = "内容" + id;
        return m;
    }

    /** Shows messages as a history page would and returns their rows. */
    private static List<View> show(ChatActivity chat, MessageDataBean... page) {
        // The callers open a chat for a new group with no history, so row i shows page[i].
        chat.addMessageList(new ArrayList<>(Arrays.asList(page)));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < page.length; i++) rows.add(row(chat, i));
        return rows;
    }

    private static String content(View row) {
        return text(row, R.id.tv_msg_content);
    }

    @Test
    public void aMessageTakesTheLayoutOfItsTypeAndSideAndATimeHeaderAfterTwoMinutes() throws Exception {
        JSONObject g = newGroup();
        ChatActivity chat = openChat(g);
        String me = g.getString("user_id");
        String imei = g.getString("imei");
        // Types 1, 2, 3, 6 and 16, with timestamps in seconds: r2 comes 60 s after r1, r3 121 s
        // after r2 and r4 119 s after r3, so the time shows on r1 as the first row and on r3 only.
        List<View> rows = show(chat,
                bean("r1", 1, me, 1, 1_000_000f),
                bean("r2", 2, imei, 2, 1_000_060f, "https://api.watchserver.example:8080/files/0"),
                bean("r3", 3, imei, 2, 1_000_181f),
                bean("r4", 6, me, 1, 1_000_300f),
                bean("r5", 16, imei, 2, 1_000_301f));

        assertTrue(rows.get(0) instanceof SoundMsgView);
        assertTrue(rows.get(1) instanceof PicMsgView);
        assertTrue(rows.get(2) instanceof TxtMsgView);
        assertTrue(rows.get(3) instanceof TxtMsgView);
        // own rows (right) carry the status mark and hide the name; the watch's (left) show its name
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.tv_msg_name).getVisibility());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.imgMsgStatue).getVisibility());
        assertNull(rows.get(2).findViewById(R.id.imgMsgStatue));
        assertEquals("小明", text(rows.get(2), R.id.tv_msg_name));
        // the on/off notice is an empty row until notices of that watch are switched on
        assertFalse(rows.get(4) instanceof TxtMsgView);
        // Rows are built afresh after the switch, so row 4 now shows the offline notice; status 0
        // reads as offline.
        PreferencesUtil.saveToggleState(imei, true);
        assertEquals("小明 下线了", content(row(chat, 4)));
        // the time shows on the first row and after a gap of more than 2 minutes
        int[] time = new int[4];
        for (int i = 0; i < 4; i++) time[i] = rows.get(i).findViewById(R.id.tv_msg_time).getVisibility();
        assertEquals(View.VISIBLE, time[0]);
        assertEquals(View.GONE, time[1]);
        assertEquals(View.VISIBLE, time[2]);
        assertEquals(View.GONE, time[3]);
    }

    @Test
    public void theWatchNoticesReadByType() throws Exception {
        JSONObject g = newGroup();
        ChatActivity chat = openChat(g);
        String me = g.getString("user_id");
        String imei = g.getString("imei");
        // lock_status 1 reads as locked, while n6 with the default 0 reads as unlocked.
        MessageDataBean locked = bean("n5", 17, imei, 2, 5f);
        locked.lock_status = 1;
        MessageDataBean online = bean("n7", 16, imei, 2, 7f);
        // Status 1 on an on/off notice reads online, and on a medal notice reads as a medal won.
        online.status = 1;
        MessageDataBean medal = bean("n8", 19, imei, 2, 8f);
        medal.status = 1;
        MessageDataBean joined = bean("n9", 12, me, 1, 9f);
        MessageDataBean left = bean("n10", 13, me, 1, 10f);
        // Joining and leaving notices name the logged-in user, read from the app.
        left.user_id = me;
        MessageDataBean sport = bean("n11", 5, imei, 2, 11f);
        // Switched on before show, so this watch's notices render as text.
        PreferencesUtil.saveToggleState(imei, true);
        List<View> rows = show(chat, bean("n1", 8, imei, 2, 1f), bean("n2", 9, imei, 2, 2f),
                bean("n3", 10, imei, 2, 3f), bean("n4", 11, imei, 2, 4f), locked, bean("n6", 17, imei, 2, 6f),
                online, medal, joined, left, sport, bean("n12", 16, imei, 1, 12f));

        assertEquals(chat.getString(R.string.sd_low), content(rows.get(0)));
        assertEquals(chat.getString(R.string.sd_errer), content(rows.get(1)));
        assertEquals(chat.getString(R.string.watch_lost), content(rows.get(2)));
        assertEquals(chat.getString(R.string.watch_sleep), content(rows.get(3)));
        assertEquals("小明 已被锁定", content(rows.get(4)));
        assertEquals("小明 已被解锁", content(rows.get(5)));
        assertEquals("小明 上线了", content(rows.get(6)));
        assertEquals("小明 已获得勋章", content(rows.get(7)));
        String name = KwatchApp.getInstance().getMy_user_name();
        assertEquals(name + " 进入家庭圈", content(rows.get(8)));
        assertEquals(name + " 离开家庭圈", content(rows.get(9)));
        assertEquals("内容n11", content(rows.get(10)));
        // the on/off notice that names the watch as its sender reads "offline" too
        assertEquals("小明 下线了", content(rows.get(11)));
    }

    /** A sender or a watch the group data does not know: its rows still show, and tapping its avatar does nothing. */
    @Test
    public void unknownSendersAndWatchesBreakNoRow() throws Exception {
        JSONObject g = newGroup();
        ChatActivity chat = openChat(g);
        MessageDataBean watchIn = bean("u3", 14, g.getString("user_id"), 1, 3f);
        // A watch-joined notice naming a watch the group does not hold.
        watchIn.imei = "869999999999999";
        MessageDataBean medal = bean("u5", 19, "869999999999998", 2, 5f);
        medal.status = 1;
        // Notices of the unknown watch are switched on, so its rows are built as notices.
        PreferencesUtil.saveToggleState("869999999999998", true);
        List<View> rows = show(chat, bean("u1", 3, "someone", 1, 1f), bean("u2", 3, "869999999999998", 2, 2f), watchIn,
                bean("u4", 16, "869999999999998", 2, 4f), medal);
        rows.get(0).findViewById(R.id.iv_head).performClick();
        rows.get(1).findViewById(R.id.iv_head).performClick();
        // No activity starts from tapping the avatar of an unknown user or an unknown watch.
        assertNull(org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity());
        // Notices about the unknown watch show empty text instead of failing.
        assertEquals("", content(rows.get(2)));
        assertEquals("", content(rows.get(3)));
        assertEquals("", content(rows.get(4)));
    }

    /** A chat of another group opened from the first, then left: the first still sends to and keeps its own group. */
    @Test
    public void aSecondChatLeavesTheFirstWithItsOwnGroup() throws Exception {
        JSONObject g = newGroup();
        // The 861 range lies apart from newGroup's, whose IMEIs never pass 860099999999999.
        String imei = String.valueOf(861000000000000L + System.nanoTime() % 100000000000L);
        StubServer.call("stub/watch", new JSONObject().put("imei", imei).put("authcode", "1234"));
        // group_make with the first user's session gives that user a second group.
        long other = StubServer.call("group_make", new JSONObject().put("session", g.getString("session")).put("imei", imei)
                .put("authcode", "1234").put("watch_phone", "13900000001").put("watch_name", "小红"))
                .getJSONObject("data").getLong("group_id");
        ChatActivity chat = openChat(g);
        Intent first = new Intent(chat, ChatActivity.class).putExtra("groupId", g.getLong("group_id"));
        ChatActivity mine = Robolectric.buildActivity(ChatActivity.class, first).setup().get();
        // Waits until the second group has reached the local database before opening its chat.
        StubServer.idleUntil(() -> DbUtils.getGroupById(other) != null);
        // The chat for the other group is started, paused and stopped but not destroyed, and the
        // first chat must still send to its own group.
        Robolectric.buildActivity(ChatActivity.class, new Intent(first).putExtra("groupId", other)).setup().pause().stop();
        ((TextView) mine.findViewById(R.id.et_input_txt)).setText("还是这个家");
        mine.findViewById(R.id.btn_send_txt).performClick();
        waitForCount(mine, 1);
        assertEquals("还是这个家", serverChat(g).getJSONObject(0).getString("content"));
        // The locally kept message carries the first group's id.
        assertEquals(g.getLong("group_id"), DbUtils.findMessByMessId(msg(mine, 0).message_id).groupId);
    }

    /** In a chat opened empty, the pull-down anchors on the own message sent since (the history job covers the top message). */
    @Test
    public void olderPagesAnchorOnTheOwnMessageOfAChatOpenedEmpty() throws Exception {
        JSONObject quiet = newGroup();
        ChatActivity empty = openChat(quiet);
        // Two seconds of wall time keep the watch's message after the chat's start-up load; it
        // appears through the pull-down, which pages older than the own message now shown.
        long settled = System.currentTimeMillis() + 2000;
        StubServer.idleUntil(() -> System.currentTimeMillis() > settled);
        watchTalk(quiet, 3, "有人吗");
        ((TextView) empty.findViewById(R.id.et_input_txt)).setText("在的");
        empty.findViewById(R.id.btn_send_txt).performClick();
        waitForCount(empty, 1);
        PtrFrameLayout emptyFrame = empty.findViewById(R.id.chat_view_frame);
        emptyFrame.autoRefresh();
        runUntil(() -> adapter(empty).getCount() == 2);
        assertEquals("有人吗", msg(empty, 0).content);
        assertEquals("在的", msg(empty, 1).content);
    }

    @Test
    public void refusesEmptyTextAndReportsAMissingSessionOrMembership() throws Exception {
        JSONObject g = newGroup();
        ChatActivity chat = openChat(g);
        // A presenter made directly and given empty text shows the empty-text toast.
        new ChatPresenterImpl(chat, chat).sendTxtMessage(g.getLong("group_id"), "");
        assertEquals(chat.getString(R.string.chat_emptystr), latestToast());

        // another member removes this user: sending a picture fails, and its "sending" dialog closes
        JSONObject other = StubServer.call("group_join", new JSONObject().put("group_id", g.getLong("group_id"))
                .put("group_password", String.valueOf(100000 + g.getLong("group_id")))).getJSONObject("data");
        StubServer.call("group_remove", new JSONObject().put("session", other.getString("session"))
                .put("group_id", g.getLong("group_id")).put("user_id", g.getString("user_id")));
        takePicture(chat);
        // The server's refusal shows as a toast, the sending dialog closes and no row is added.
        StubServer.idleUntil(() -> "该用户不在该圈子中，无法操作".equals(latestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, adapter(chat).getCount());

        // logged out, the history is not asked for
        PreferencesUtil.setmy_infoToPreferences("");
        // With the login cleared, a new chat for the same group shows the empty-session toast.
        KwatchApp.getInstance().initSession();
        Intent again = new Intent(chat, ChatActivity.class).putExtra("groupId", g.getLong("group_id"));
        Robolectric.buildActivity(ChatActivity.class, again).setup();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(chat.getString(R.string.session_empty), latestToast());
    }

    /** A message kept as sent is brought up to date by the next history load: the watch has read it. */
    @Test
    public void theHistoryUpdatesAStoredMessage() throws Exception {
        JSONObject g = newGroup();
        ChatActivity chat = openChat(g);
        ((TextView) chat.findViewById(R.id.et_input_txt)).setText("收到吗");
        chat.findViewById(R.id.btn_send_txt).performClick();
        waitForCount(chat, 1);
        String id = msg(chat, 0).message_id;
        // Status is 0 locally right after sending; the loop then polls the server for up to 10 s
        // of wall time until the watch has read it.
        assertEquals(0, DbUtils.findMessByMessId(id).status);
        long end = System.currentTimeMillis() + 10000;
        while (serverChat(g).getJSONObject(0).getInt("status") != 1) {
            assertTrue("the watch never read it", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }

        // Reopening with the same intent reloads the history, which sets the stored status to 1
        // and shows the mark.
        chat.finish();
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, new Intent(chat.getIntent())).setup().get();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        waitForCount(again, 1);
        assertEquals(1, DbUtils.findMessByMessId(id).status);
        assertEquals(View.VISIBLE, row(again, 0).findViewById(R.id.imgMsgStatue).getVisibility());
    }

    /** Sliding up cancels the recording; sliding back keeps it. */
    @Test
    public void slidingUpCancelsARecording() throws Exception {
        ChatActivity chat = openChat(newGroup());
        View talk = chat.findViewById(R.id.btn_input_sound);
        TextView hint = chat.findViewById(R.id.recording_hint);
        File cancelled = holdToTalk(chat);
        // A move to y -500, far above the button, enters the cancel zone; moving back restores the
        // hint, and releasing in the zone deletes the file, hides the overlay and sends nothing.
        touch(talk, MotionEvent.ACTION_MOVE, 10, -500);
        assertEquals(chat.getString(R.string.release_to_cancel), hint.getText().toString());
        touch(talk, MotionEvent.ACTION_MOVE, 10, 10);
        assertEquals(chat.getString(R.string.move_up_to_cancel), hint.getText().toString());
        touch(talk, MotionEvent.ACTION_MOVE, 10, -500);
        touch(talk, MotionEvent.ACTION_UP, 10, -500);
        assertFalse(cancelled.exists());
        assertEquals(View.GONE, chat.findViewById(R.id.view_talk).getVisibility());
        assertEquals(0, adapter(chat).getCount());
    }

    /** Held in the cancel zone until the 20 s are up, the recording is dropped, not sent. */
    @Test
    public void aRecordingHeldInTheCancelZoneIsDroppedAtTwentySeconds() throws Exception {
        ChatActivity chat = openChat(newGroup());
        File cancelled = holdToTalk(chat);
        touch(chat.findViewById(R.id.btn_input_sound), MotionEvent.ACTION_MOVE, 10, -500);
        // 20 s of looper time reach the recording limit while in the cancel zone, so the file is
        // deleted.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertFalse(cancelled.exists());
        assertEquals(View.GONE, chat.findViewById(R.id.view_talk).getVisibility());
    }

    @Test
    public void aShortRecordingIsRefused() throws Exception {
        ChatActivity chat = openChat(newGroup());
        holdToTalk(chat);
        // Released right after holdToTalk's one second, the recording is refused as too short, and
        // another second later nothing has been sent.
        touch(chat.findViewById(R.id.btn_input_sound), MotionEvent.ACTION_UP, 10, 10);
        assertEquals("录音时间太短", latestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, adapter(chat).getCount());
    }

    /** At 20 s the recording goes out by itself; the later release says nothing. */
    @Test
    public void aRecordingGoesOutByItselfAtTwentySeconds() throws Exception {
        JSONObject g = newGroup();
        ChatActivity chat = openChat(g);
        holdToTalk(chat);
        // Without a release, 20 s of looper time send the recording with length 20 at the app and
        // on the server.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        waitForCount(chat, 1);
        assertEquals(20, msg(chat, 0).length);
        assertEquals(20, serverChat(g).getJSONObject(0).getInt("length"));
        int toasts = ShadowToast.shownToastCount();
        touch(chat.findViewById(R.id.btn_input_sound), MotionEvent.ACTION_UP, 10, 10);
        // The later release adds no toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** The full-size picture cannot be had: the viewer's loading dialog closes all the same. */
    @Test
    public void aMissingFullPictureClosesTheLoadingDialog() throws Exception {
        // A URL the server holds no file for; the viewer's loading dialog must still close.
        Intent big = ShowBigImgActivity.createIntent(RuntimeEnvironment.getApplication(),
                "https://api.watchserver.example:8080/files/normal/none");
        Robolectric.buildActivity(ShowBigImgActivity.class, big).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        StubServer.idleUntil(() -> !loading.isShowing());
    }
}

/*
 * Drives the group chat end to end against the stub server, which the class starts once. Each test
 * makes a fresh watch and group through server calls, stores that group's login, launches the app
 * through AppStartTest.launch and opens the chat from the home screen's entry. Helpers then read
 * the chat list's adapter and rows, run the main looper until server replies have arrived, and
 * play the microphone and camera by writing files where the app asks for them. ChatRulesTest
 * reuses these helpers through a static import.
 */
package com.alraren.watch.app.chat;

import com.alraren.watch.app.MediaStub;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.alraren.watch.app.AppStartTest;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.StubServer;
import com.alraren.watch.app.net.mqtt.mqtt.MqttService;
import com.alraren.watch.app.ui.chat.activity.ChatActivity;
import com.alraren.watch.app.ui.chat.activity.ShowBigImgActivity;
import com.alraren.watch.app.ui.chat.databean.MessageDataBean;
import com.alraren.watch.app.ui.chat.utils.RecordAudioManager;
import com.alraren.watch.app.ui.main.activity.MainActivity;
import com.alraren.watch.app.ui.watch.activity.WatchLocusActivity;
import com.alraren.watch.app.utils.BtnClickUtils;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.PreferencesUtil;
import com.ld.xgdjfir.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group chat jobs from the carousel's chat entry, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Returns at once when the server already runs in this JVM, so every test class can call
        // it.
        StubServer.start();
    }

    @After
    public void logOut() {
        // Clears the stored login so the next test's launch does not start inside this test's
        // session.
        PreferencesUtil.setmy_infoToPreferences("");
    }

    // ---- shared set-up ----

    /** A watch registered with the stand-in and a family group made with it: the login data plus "imei". */
    static JSONObject newGroup() throws Exception {
        // 860000000000000 plus a remainder below 100000000000 always keeps 15 digits starting 86;
        // a remainder of 12345678901 gives 860012345678901, so tests in one run get distinct
        // watches.
        String imei = String.valueOf(860000000000000L + System.nanoTime() % 100000000000L);
        // Registers the watch on the server first, with the same authcode that the group call
        // sends next.
        StubServer.call("stub/watch", new JSONObject().put("imei", imei).put("authcode", "1234"));
        // The returned data object is the login the app stores; session, group_id and user_id are
        // read from it later, and imei is added for the other helpers.
        JSONObject info = StubServer.call("group_generate", new JSONObject().put("imei", imei).put("authcode", "1234")
                .put("user_phone", "13800000000").put("watch_phone", "13900000000").put("watch_name", "小明"))
                .getJSONObject("data");
        return info.put("imei", imei);
    }

    /** The group's watch sends a chat message (key/value pairs add to the report). */
    static JSONObject watchTalk(JSONObject g, int type, String content, Object... more) throws Exception {
        JSONObject p = new JSONObject().put("imei", g.getString("imei")).put("type", type).put("content", content);
        // The extra arguments are read in pairs, key at each even index and value after it:
        // ("percent", 15) adds percent = 15, so their count must be even.
        for (int i = 0; i < more.length; i += 2) p.put((String) more[i], more[i + 1]);
        // The reply's data is returned so a caller can read what the server stored, such as the
        // picture URL in content.
        return StubServer.call("stub/watch_talk", p).getJSONObject("data");
    }

    /** The group's chat as the server keeps it, newest first. */
    static JSONArray serverChat(JSONObject g) throws Exception {
        // Asks with the group's own session for up to 50 messages; index 0 is the newest the
        // server holds.
        return StubServer.call("group_message_recv", new JSONObject().put("session", g.getString("session"))
                .put("group_id", g.getLong("group_id")).put("num", 50)).getJSONArray("data");
    }

    /** Logs in as the group's user (the stored login), starts the app and taps the carousel's chat entry. */
    static ChatActivity openChat(JSONObject g) throws Exception {
        // The login is stored and initSession is called before launch, so the app starts already
        // logged in as this group's user.
        PreferencesUtil.setmy_infoToPreferences(g.toString());
        KwatchApp.getInstance().initSession();
        MainActivity main = AppStartTest.launch();
        // Waits until the app's device list has grown past one entry, which happens once the group
        // data from the server has been handled on the main looper.
        StubServer.idleUntil(() -> KwatchApp.getInstance().getmDevsBeans().size() > 1);
        main.findViewById(R.id.linearHome).performClick();
        // Robolectric records the started intent instead of starting the activity, so the test
        // builds ChatActivity from that intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // 200 ms of looper time lets the chat's start-up posts run before the test acts.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        // the send button's double-tap guard shares one wall-clock time with every other test's clicks
        ReflectionHelpers.setStaticField(BtnClickUtils.class, "mLastClickTime", 0L);
        return chat;
    }

    static BaseAdapter adapter(ChatActivity chat) {
        // Positions run oldest to newest, as the history test checks.
        return (BaseAdapter) ((ListView) chat.findViewById(R.id.chat_list_view)).getAdapter();
    }

    static MessageDataBean msg(ChatActivity chat, int position) {
        return (MessageDataBean) adapter(chat).getItem(position);
    }

    /** The row the chat list shows for a message. */
    static View row(ChatActivity chat, int position) {
        ListView list = chat.findViewById(R.id.chat_list_view);
        // Called with no view to recycle, so every call builds a fresh row; a row kept from
        // earlier does not show later changes, which is why tests call row again after a state
        // change.
        return adapter(chat).getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void waitForCount(ChatActivity chat, int count) throws Exception {
        // Polls through StubServer.idleUntil, for up to 15 s of wall time, running the main looper
        // between checks.
        StubServer.idleUntil(() -> adapter(chat).getCount() == count);
    }

    /**
     * Like StubServer.idleUntil, for the pull-down: its header scrolls by re-posting itself, so the clock must
     * move while the main looper runs one task at a time.
     */
    static void runUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Steps the looper by hand because idling it would run the header's self-posting scroll
        // without the clock moving.
        ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // This is zero when nothing is queued; a task runs only once its time has come on the
            // Robolectric clock, otherwise the thread sleeps 5 ms so network threads can post
            // their replies.
            Duration next = looper.getNextScheduledTaskTime();
            if (!next.isZero() && next.toMillis() <= SystemClock.uptimeMillis()) {
                looper.runOneTask();
            } else {
                Thread.sleep(5);
            }
            // Each pass moves the clock 2 ms, so a task the header posts with a delay falls due
            // after a few passes.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(2));
        }
    }

    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown; otherwise the text is read from the view with id
        // message inside the toast.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    static byte[] png() throws Exception {
        // A 64 by 48 RGB image with one red pixel at (3, 3), used both as the camera's photo and
        // as a picture the watch sends.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 3, 0xff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] fetch(String url) throws Exception {
        // Reads the whole body, so tests can check that a URL is served and compare its bytes.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both the current Robolectric uptime, with no meta keys.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Holds the talk button until the recorder runs, then gives the recording some sound, as the microphone would. */
    static File holdToTalk(ChatActivity chat) throws Exception {
        // Granted first so the talk button's recording is not stopped by the permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Switches the input from the text field to the hold-to-talk button, which must then be
        // visible.
        chat.findViewById(R.id.btn_switch_input_type).performClick();
        View talk = chat.findViewById(R.id.btn_input_sound);
        assertEquals(View.VISIBLE, talk.getVisibility());
        touch(talk, MotionEvent.ACTION_DOWN, 10, 10);
        // One second of looper time lets the recorder start and set the file path read next.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        File file = new File(RecordAudioManager.getInstance(null).getmCurrentFilePath());
        // Overwrites the recording with fixed bytes that begin with the AMR file header, so upload
        // and playback can be compared with known content.
        Files.write(file.toPath(), "#!AMR\nvoice-of-mum".getBytes("UTF-8"));
        return file;
    }

    /** Picture button, camera entry of the menu; the camera app writes its photo where it was asked to. */
    static void takePicture(ChatActivity chat) throws Exception {
        // Mounted storage, MediaStub registered under the media-store authority and the write
        // permission give the app's camera path a place to write.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStub.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.btn_add_pic).performClick();
        // button_1 of the dialog the picture button opens is the camera entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_1).performClick();
        Intent camera = shadowOf(chat).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app names the output file in EXTRA_OUTPUT; the test writes the PNG there and returns
        // RESULT_OK with no data, as a camera app does when it writes to the given output.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), png());
        shadowOf(chat).receiveResult(camera, android.app.Activity.RESULT_OK, null);
    }

    // ---- the jobs ----

    /** History, 20 a page, newest at the bottom, older pages by pull-down; text and the watch's notices. */
    @Test
    public void opensTheChatWithItsHistoryAndPullsOlderPages() throws Exception {
        JSONObject g = newGroup();
        // 22 text messages, then a type 6 notice with percent 15 and a type 20 notice: 24 in all,
        // so the newest 20 are messages 5 to 22 plus the two notices, putting message 5 at
        // position 0, the battery notice at 18 and the type 20 notice at 19.
        for (int i = 1; i <= 22; i++) watchTalk(g, 3, "消息" + i);
        watchTalk(g, 6, "", "percent", 15);
        watchTalk(g, 20, "");

        ChatActivity chat = openChat(g);
        waitForCount(chat, 20);
        // The title is the word for family followed by the group id.
        assertTrue(AppStartTest.visibleTexts(chat).contains("家庭" + g.getLong("group_id")));
        assertEquals("消息5", msg(chat, 0).content);
        assertEquals("手表电量低，仅剩15%，请及时充电", text(row(chat, 18), R.id.tv_msg_content));
        View sos = row(chat, 19);
        assertEquals("小明", text(sos, R.id.tv_msg_name));
        assertEquals("小明启动紧急呼叫!\n点击查看具体位置", text(sos, R.id.tv_msg_content));
        // Tapping the emergency notice's text opens the watch's track screen.
        sos.findViewById(R.id.tv_msg_content).performClick();
        Intent locus = shadowOf(chat).getNextStartedActivity();
        assertEquals(WatchLocusActivity.class.getName(), locus.getComponent().getClassName());
        // The first page is also kept in the local database: 20 rows for this group.
        assertEquals(20, new Select().from(MessageDataBean.class).where("GroupId = ?", g.getLong("group_id")).execute().size());

        // autoRefresh starts the pull-down as a drag would; the 4 older messages then load and go
        // before message 5, making 24 rows, all stored.
        chat.<in.srain.cube.views.ptr.PtrFrameLayout>findViewById(R.id.chat_view_frame).autoRefresh();
        runUntil(() -> adapter(chat).getCount() == 24);
        assertEquals("消息1", msg(chat, 0).content);
        assertEquals("消息5", msg(chat, 4).content);
        assertEquals(24, new Select().from(MessageDataBean.class).where("GroupId = ?", g.getLong("group_id")).execute().size());
    }

    /** Typed text is sent as type 3; the own bubble shows it and the input is cleared. */
    @Test
    public void sendsATextMessage() throws Exception {
        JSONObject g = newGroup();
        ChatActivity chat = openChat(g);
        TextView input = chat.findViewById(R.id.et_input_txt);
        input.setText("晚饭回家吃");
        View send = chat.findViewById(R.id.btn_send_txt);
        assertEquals(View.VISIBLE, send.getVisibility());
        // The send button shows only once the input holds text, as checked here.
        send.performClick();
        waitForCount(chat, 1);

        assertEquals("", input.getText().toString());
        assertEquals("晚饭回家吃", text(row(chat, 0), R.id.tv_msg_content));
        // The server keeps the text as type 3 with this user's id as sender, and the local
        // database holds it under the server's message id.
        JSONObject kept = serverChat(g).getJSONObject(0);
        assertEquals("晚饭回家吃", kept.getString("content"));
        assertEquals(3, kept.getInt("type"));
        assertEquals(g.getString("user_id"), kept.getString("sender"));
        assertNotNull(DbUtils.findMessByMessId(kept.getString("message_id")));
    }

    /** A camera picture is shrunk, sent as type 2, and the bubble holds the URL the server serves it at. */
    @Test
    public void sendsAPictureFromTheCamera() throws Exception {
        JSONObject g = newGroup();
        ChatActivity chat = openChat(g);
        takePicture(chat);
        waitForCount(chat, 1);

        MessageDataBean sent = msg(chat, 0);
        assertEquals(2, sent.type);
        // The bubble holds a URL under the server's files path, and fetching it returns bytes.
        assertTrue(sent.content, sent.content.startsWith("https://api.watchserver.example:8080/files/"));
        assertTrue(fetch(sent.content).length > 0);
        assertEquals(2, serverChat(g).getJSONObject(0).getInt("type"));
        // The sending dialog is closed once the upload is done.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Hold to talk, release after more than 3 s: the voice goes out as type 1 with its length. */
    @Test
    public void recordsAndSendsAVoiceMessage() throws Exception {
        JSONObject g = newGroup();
        ChatActivity chat = openChat(g);
        File recording = holdToTalk(chat);
        // While held, the recording overlay shows with the move-up-to-cancel hint.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.view_talk).getVisibility());
        assertEquals(chat.getString(R.string.move_up_to_cancel), text(chat.getWindow().getDecorView(), R.id.recording_hint));
        // 3.1 s of wall time pass before release, and the expected length is then 3, shown as 3".
        Thread.sleep(3100);
        touch(chat.findViewById(R.id.btn_input_sound), MotionEvent.ACTION_UP, 10, 10);
        waitForCount(chat, 1);

        assertEquals(View.GONE, chat.findViewById(R.id.view_talk).getVisibility());
        MessageDataBean sent = msg(chat, 0);
        assertEquals(1, sent.type);
        assertEquals(3, sent.length);
        assertEquals("3\"", text(row(chat, 0), R.id.tv_sound_len));
        // The uploaded voice has exactly the bytes holdToTalk wrote.
        assertArrayEquals(Files.readAllBytes(recording.toPath()), fetch(sent.content));
        assertEquals(3, serverChat(g).getJSONObject(0).getInt("length"));
    }

    /** Tapping a voice bubble fetches the file into the cache and plays it with the animated icon. */
    @Test
    public void playsAVoiceMessage() throws Exception {
        JSONObject g = newGroup();
        byte[] voice = "#!AMR\nhello-from-the-watch".getBytes("UTF-8");
        // The watch's voice goes to the server base64-encoded with length 4; the media player is
        // set to report 4000 ms of duration and no preparation delay.
        watchTalk(g, 1, Base64.getEncoder().encodeToString(voice), "length", 4);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ChatActivity chat = openChat(g);
        waitForCount(chat, 1);

        View bubble = row(chat, 0);
        assertEquals("4\"", text(bubble, R.id.tv_sound_len));
        // The unread flag shows before the first play and is hidden after it.
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.iv_unread_flag).getVisibility());
        bubble.findViewById(R.id.msg_bg).performClick();
        ImageView icon = bubble.findViewById(R.id.iv_sound);
        // The icon turns into a running animation once the file has been fetched and playback has
        // begun.
        StubServer.idleUntil(() -> icon.getDrawable() instanceof AnimationDrawable);
        assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
        // Playing keeps exactly one file under cache/voice, holding the decoded bytes.
        File[] cached = new File(chat.getCacheDir(), "voice").listFiles();
        assertEquals(1, cached.length);
        assertArrayEquals(voice, Files.readAllBytes(cached[0].toPath()));
        assertEquals(View.INVISIBLE, row(chat, 0).findViewById(R.id.iv_unread_flag).getVisibility());

        // 5 s of looper time pass the 4000 ms duration, so playback ends and the icon stops
        // animating.
        shadowOf(chat.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(icon.getDrawable() instanceof AnimationDrawable);
    }

    /** A picture bubble opens the picture full screen. */
    @Test
    public void showsAPictureFullScreen() throws Exception {
        JSONObject g = newGroup();
        // The URL the server stored the picture at is what the bubble passes on as imgPath.
        String url = watchTalk(g, 2, Base64.getEncoder().encodeToString(png())).getString("content");
        ChatActivity chat = openChat(g);
        waitForCount(chat, 1);

        row(chat, 0).findViewById(R.id.iv_pic).performClick();
        Intent big = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowBigImgActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(url, big.getStringExtra("imgPath"));
        ShowBigImgActivity screen = Robolectric.buildActivity(ShowBigImgActivity.class, big).setup().get();
        // The viewer shows a loading dialog when set up; it closes once the picture has loaded,
        // after which the image has a drawable.
        Dialog loading = ShadowDialog.getLatestDialog();
        ImageView image = screen.findViewById(R.id.image);
        StubServer.idleUntil(() -> !loading.isShowing());
        assertNotNull(image.getDrawable());
    }

    /** A watch's message pushed live appears; the delivery of an own message shows its status mark. */
    @Test
    public void showsLiveMessagesAndDeliveryStatus() throws Exception {
        JSONObject g = newGroup();
        ChatActivity chat = openChat(g);
        Intent start = null;
        // Drains the queue of started services and keeps the last one, which must be the push
        // service.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            start = next;
        }
        assertEquals(MqttService.class.getName(), start.getComponent().getClassName());
        // The service is built by hand from that intent, since Robolectric only records started
        // services; startCommand gets flags 0 and start id 1.
        ServiceController<MqttService> push = Robolectric.buildService(MqttService.class, start).create().startCommand(0, 1);
        try {
            // Waits for the push connection, then half a second more of wall time before the watch
            // talks, so the message can come in over it.
            StubServer.idleUntil(() -> KwatchApp.getInstance().mqttConnected);
            Thread.sleep(500);

            watchTalk(g, 3, "我到学校了");
            waitForCount(chat, 1);
            assertEquals("我到学校了", text(row(chat, 0), R.id.tv_msg_content));
            assertNotNull(DbUtils.findMessByMessId(msg(chat, 0).message_id));

            ((TextView) chat.findViewById(R.id.et_input_txt)).setText("好的");
            chat.findViewById(R.id.btn_send_txt).performClick();
            waitForCount(chat, 2);
            // The status mark is hidden right after sending and shows once the delivery sets
            // status 1 in the database.
            assertEquals(View.GONE, row(chat, 1).findViewById(R.id.imgMsgStatue).getVisibility());
            String id = msg(chat, 1).message_id;
            StubServer.idleUntil(() -> DbUtils.findMessByMessId(id).status == 1);
            assertEquals(View.VISIBLE, row(chat, 1).findViewById(R.id.imgMsgStatue).getVisibility());
        } finally {
            // Destroyed in finally so the push connection ends even when an assertion fails.
            push.destroy();
        }
    }
}

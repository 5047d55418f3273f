/*
 * Robolectric tests of the home screen's watch carousel and the paths that start from it: adding a
 * watch through the form and a QR scan, the selected watch's action bar, account recovery by SMS
 * code, and the "more" info pages. Every test runs against StubServer and starts with
 * freshProcess, which clears the static singletons a real process would drop, so the tests do not
 * leak into each other. Screens are never started by Robolectric itself: a test reads the recorded
 * start intent with nextStarted or nextForResult, builds that activity from it and, for scans,
 * hands the result back with receiveResult. Waiting is done by waitFor, which advances the main
 * looper's clock until a condition holds. The static helpers are public, and AppStartTest.launch
 * and visibleTexts come from the start-up tests.
 */
package com.alraren.watch.app.main;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alraren.watch.app.AppStartTest;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.StubServer;
import com.alraren.watch.app.net.mqtt.event.ChangeDbEvent;
import com.alraren.watch.app.ui.chat.activity.ChatActivity;
import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.main.activity.MainActivity;
import com.alraren.watch.app.ui.main.activity.MoreDetailActivity;
import com.alraren.watch.app.ui.main.custom.FancyCoverFlow.FancyCoverFlow;
import com.alraren.watch.app.ui.watch.activity.AddWatchActivity;
import com.alraren.watch.app.ui.watch.activity.RetrieveActivity;
import com.alraren.watch.app.ui.watch.activity.WatchDetailActivity;
import com.alraren.watch.app.ui.zxing.activity.CaptureActivity;
import com.alraren.watch.app.utils.ApplicationUtils;
import com.alraren.watch.app.utils.BtnClickUtils;
import com.alraren.watch.app.utils.NetHelper;
import com.alraren.watch.app.utils.PreferencesUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ld.xgdjfir.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home carousel, adding a watch (QR scan), its action bar, account recovery, info pages. */
@RunWith(RobolectricTestRunner.class)
public class MainWatchTest {
    /**
     * The counter is seeded from the clock so each run uses new imeis; for example, millis ending
     * in 123456789 give 123456789000, and the first newImei() is "86123456789001". Being atomic,
     * it never hands out the same value twice within a run.
     */
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() % 1_000_000_000L * 1000);

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        // Resets the shared statics before each test, so no earlier test's bus subscribers, click
        // state or cached preferences remain.
        freshProcess();
    }

    // ---------------------------------------------------------------- shared set-up

    /** Robolectric keeps one class loader for all tests; these singletons live for one app process on a phone. */
    public static void freshProcess() {
        // With the default bus nulled, the next EventBus.getDefault() builds a new one, and
        // subscribers of activities from earlier tests no longer receive events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(NetHelper.class, "instance", null);
        // Cleared so no click time from an earlier test carries into this one.
        ReflectionHelpers.setStaticField(BtnClickUtils.class, "mLastClickTime", 0L);
        // ButterKnife's debouncing listener turns itself off after a click and back on in a posted
        // runnable; if a test ended before that ran, every click in the next test would be
        // ignored.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(ApplicationUtils.class, "sharedPreferencesMap")).clear();
        ReflectionHelpers.setStaticField(PreferencesUtil.class, "sharedPreferences", ApplicationUtils.getSettingNamePreferences());
        // Must follow the preferences swap, so the session is built from this test's empty
        // preferences.
        KwatchApp.getInstance().initSession();
        // Granting these lets the scanner and the call action run without permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    public static String newImei() {
        return "86" + NEXT.incrementAndGet();
    }

    /** A watch that reported itself, put into a new group of a new user (as the server's group_generate does). */
    public static JSONObject newAccount(String imei, String watchName, String watchPhone, String userPhone) throws Exception {
        // The authcode is always "AC" + imei, the same value that scanned() and the QR text in the
        // first test carry, so the server accepts them.
        StubServer.call("stub/watch", new JSONObject().put("imei", imei).put("authcode", "AC" + imei));
        JSONObject answer = StubServer.call("v1/group_generate", new JSONObject().put("imei", imei).put("authcode", "AC" + imei)
                .put("watch_name", watchName).put("watch_phone", watchPhone).put("user_phone", userPhone));
        // The whole answer is the assertion message, so a refused account shows the server's
        // reason.
        assertEquals(answer.toString(), 200, answer.getInt("status"));
        // The data object carries the session and group_id that the tests read later.
        return answer.getJSONObject("data");
    }

    /** Stores the account as the app does after adding a watch, so the next start is signed in. */
    public static void signIn(JSONObject info) {
        PreferencesUtil.setmy_infoToPreferences(info.toString());
        KwatchApp.getInstance().initSession();
    }

    /** Starts the app and waits until the carousel holds that many watches (plus the add placeholder). */
    public static MainActivity launch(int watches) throws Exception {
        MainActivity main = AppStartTest.launch();
        // The carousel also holds the add placeholder, so launch(0) waits for 1 entry and
        // launch(2) for 3.
        waitFor(() -> KwatchApp.getInstance().getmDevsBeans().size() == watches + 1);
        return main;
    }

    /** Runs the main looper (its clock too) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 15-second limit is wall-clock time, so a condition that never holds fails instead of
        // hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round advances the main looper's clock by 50 ms, so delayed posts come due; the
            // 10 ms real sleep gives background work, such as server answers, time to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Runs whatever the last round posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast (the app's own toasts carry a view with R.id.message). */
    public static String lastToastText() {
        // Idling first lets a toast that the click only posted be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView message = view == null ? null : (TextView) view.findViewById(R.id.message);
        // Falls back to ShadowToast's text when the toast has no view with R.id.message.
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The server's view of the session user's groups. */
    public static JSONArray serverGroups(String session) throws Exception {
        return StubServer.call("v1/user_group_watch_list", new JSONObject().put("session", session))
                .getJSONObject("data").getJSONArray("groups");
    }

    /**
     * Walks every group's devs and returns the first whose imei matches, or null when the imei is
     * in no group of the session.
     */
    public static JSONObject serverDev(String session, String imei) throws Exception {
        JSONArray groups = serverGroups(session);
        for (int g = 0; g < groups.length(); g++) {
            JSONArray devs = groups.getJSONObject(g).getJSONArray("devs");
            for (int d = 0; d < devs.length(); d++) {
                if (devs.getJSONObject(d).getString("imei").equals(imei)) return devs.getJSONObject(d);
            }
        }
        return null;
    }

    public static void clickPositive(Dialog dialog) {
        // Support and framework AlertDialogs expose their buttons separately; any other Dialog
        // type fails the cast.
        View button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        // Runs what the button's click posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forgets the screens started so far (Robolectric records every start, in two lists). */
    public static void drainStarted(android.app.Activity activity) {
        // Each start for a result is recorded in both lists, so every round pops one entry from
        // each; the second loop then empties what is left of the plain list.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            shadowOf(activity).getNextStartedActivity();
        }
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** Clicks, then runs what the click posted (ButterKnife's @OnClick re-enables itself there). */
    public static void tap(View view) {
        // The idle also runs ButterKnife's posted re-enable, so the next tap in the same test is
        // not dropped.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean is(Intent intent, String classOrAction) {
        // && binds tighter than ||, so the component is only checked when the action does not
        // match; an intent with no component matches only by action.
        return classOrAction.equals(intent.getAction())
                || intent.getComponent() != null && classOrAction.equals(intent.getComponent().getClassName());
    }

    /** The next screen started (by class name or action), skipping others; null if none. */
    public static Intent nextStarted(android.app.Activity activity, String classOrAction) {
        shadowOf(Looper.getMainLooper()).idle();
        // Starts that do not match are consumed and lost, so a later call cannot find them.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (is(i, classOrAction)) return i;
        }
        return null;
    }

    /** The next screen started for a result (by class name or action), skipping others; null if none. */
    public static ShadowActivity.IntentForResult nextForResult(android.app.Activity activity, String classOrAction) {
        shadowOf(Looper.getMainLooper()).idle();
        // Same skipping as nextStarted, but over the for-result list; the returned record keeps
        // the intent to pass back to receiveResult.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (is(i.intent, classOrAction)) return i;
        }
        return null;
    }

    private static void tapCarousel(MainActivity main, int position) {
        FancyCoverFlow flow = (FancyCoverFlow) main.findViewById(R.id.fancyCoverFlow);
        // Cleared before every carousel tap, since a test may tap the carousel twice in quick
        // succession.
        ReflectionHelpers.setStaticField(BtnClickUtils.class, "mLastClickTime", 0L);
        // No item view is passed, and the position doubles as the item id.
        flow.performItemClick(null, position, position);
    }

    private static AddWatchActivity openAddWatch(MainActivity main) {
        Intent next = nextStarted(main, AddWatchActivity.class.getName());
        assertNotNull(next);
        // Robolectric only records the start, so the add screen is built from the recorded intent
        // to get the extras the home put in it.
        return Robolectric.buildActivity(AddWatchActivity.class, next).setup().get();
    }

    private static void fill(AddWatchActivity add, String name, String sim, String phone, String phone2) {
        ((EditText) add.findViewById(R.id.et_nickname)).setText(name);
        ((EditText) add.findViewById(R.id.et_sim_num)).setText(sim);
        ((EditText) add.findViewById(R.id.et_phone_num)).setText(phone);
        ((EditText) add.findViewById(R.id.et_phone_num2)).setText(phone2);
    }

    /** The scanner's answer for a watch's QR code, as CaptureActivity returns it. */
    private static Intent scanned(String imei) {
        // Carries the same imei, authcode and customer_id as the QR text in the first test, so a
        // test can skip the camera and the server still accepts the add.
        return new Intent().putExtra("imei", imei).putExtra("authcode", "AC" + imei).putExtra("customer_id", "7");
    }

    /** A camera preview frame (NV21, luminance first) that shows the QR code of text. */
    private static byte[] frameWithCode(String text, int width, int height) throws Exception {
        // The code is a square as large as the shorter side, centered: for a 640x480 preview, side
        // 480, left 80, top 0.
        int side = Math.min(width, height);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds width*height luminance bytes followed by half as many interleaved chroma
        // bytes; 640x480 gives 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 0x80 is neutral chroma; the loop below overwrites only the luminance plane, so the
        // chroma bytes keep this value.
        java.util.Arrays.fill(frame, (byte) 0x80);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && x < left + side && y >= top && y < top + side && code.get(x - left, y - top);
                // A module of the code becomes luminance 0 (black); every other pixel, inside or
                // outside the square, becomes 0xFF (white).
                frame[y * width + x] = dark ? 0 : (byte) 0xFF;
            }
        }
        return frame;
    }

    // ---------------------------------------------------------------- tests

    /** New user: the carousel's add entry, the form, the QR scan, group_generate, then the home list reloads. */
    @Test
    public void newUserAddsWatchByScanningItsCode() throws Exception {
        String imei = newImei();
        // The watch is known to the server but has no account yet, which is the new-user case.
        StubServer.call("stub/watch", new JSONObject().put("imei", imei).put("authcode", "AC" + imei));
        MainActivity main = launch(0);
        // With no watch, the add-group button is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnAddGroup).getVisibility());

        // Position 0 is the only entry, the add placeholder; without a session it opens the add
        // form directly.
        tapCarousel(main, 0);
        AddWatchActivity add = openAddWatch(main);
        fill(add, "小宝", "13800000001", "13900000001", "13900000001");
        tap(add.findViewById(R.id.id_add_done));

        ShadowActivity.IntentForResult scan = nextForResult(add, CaptureActivity.class.getName());
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // addWatch=1 is the extra the add form puts on the scanner's intent.
        assertEquals(1, scan.intent.getIntExtra("addWatch", 0));
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        // Robolectric never creates the preview surface, so its callbacks are fired by hand;
        // iterating a copy keeps the loop intact if a callback changes the list.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        // The frame is built at the camera's preview size, so width and height match what the
        // decoder reads.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String code = new JSONObject().put("imei", imei).put("authcode", "AC" + imei).put("customer_id", "7").toString();
        shadowOf(camera).invokePreviewCallback(frameWithCode(code, size.width, size.height));
        // Decoding may finish on another thread, so the test waits for the scanner to close
        // instead of checking at once.
        waitFor(capture::isFinishing);
        assertEquals(CaptureActivity.RESULT_WATCH, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(imei, result.getStringExtra("imei"));

        // Delivers the scanner's result to the add form as the system would after the scanner
        // closed.
        shadowOf(add).receiveResult(scan.intent, shadowOf(capture).getResultCode(), result);
        waitFor(add::isFinishing);
        // Two entries: the new watch and the add placeholder.
        waitFor(() -> KwatchApp.getInstance().getmDevsBeans().size() == 2);

        JSONObject info = new JSONObject(PreferencesUtil.getmy_infoByPreferences());
        assertEquals(info.getString("session"), KwatchApp.getInstance().getSession());
        JSONObject dev = serverDev(KwatchApp.getInstance().getSession(), imei);
        assertEquals("小宝", dev.getString("dev_name"));
        assertEquals("13800000001", dev.getString("phone"));
        // The new watch is at index 0, ahead of the placeholder.
        DevBeanData shown = KwatchApp.getInstance().getmDevsBeans().get(0);
        assertEquals(imei, shown.imei);
        assertTrue(AppStartTest.visibleTexts(main).contains("小宝"));
        // With a watch present, the action bar shows and the add-group button hides.
        assertEquals(View.VISIBLE, main.findViewById(R.id.Linear_more).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnAddGroup).getVisibility());
    }

    /** A watch deleted on another phone of the group leaves this phone's carousel at its next start. */
    @Test
    public void watchDeletedOnAnotherPhoneLeavesTheCarousel() throws Exception {
        String second = newImei();
        JSONObject info = newAccount(newImei(), "大宝", "13800000020", "13900000020");
        StubServer.call("stub/watch", new JSONObject().put("imei", second).put("authcode", "AC" + second));
        // The second watch is added to the account's existing group.
        StubServer.call("v1/group_new_watch", new JSONObject().put("session", info.getString("session"))
                .put("group_id", info.getLong("group_id")).put("imei", second).put("authcode", "AC" + second));
        signIn(info);
        launch(2);

        JSONObject group = serverGroups(info.getString("session")).getJSONObject(0);
        // Joining with the group's id and password gives a second member with its own session,
        // standing in for the other phone.
        JSONObject other = StubServer.call("v1/group_join", new JSONObject().put("group_id", group.getLong("group_id"))
                .put("group_password", group.getString("password"))).getJSONObject("data");
        StubServer.call("v1/group_del_watch", new JSONObject().put("session", other.getString("session"))
                .put("group_id", group.getLong("group_id")).put("imei", second));
        // Restarts as a new process, and launch(1) then waits until the carousel has shrunk to the
        // one remaining watch; waitFor fails the test after 15 seconds otherwise.
        freshProcess();
        launch(1);
    }

    /** A SIM number the app already holds fills the watch's number, and the add sends it. */
    @Test
    public void prefilledSimNumberIsSent() throws Exception {
        String imei = newImei();
        StubServer.call("stub/watch", new JSONObject().put("imei", imei).put("authcode", "AC" + imei));
        MainActivity main = launch(0);
        // The SIM number is set on the app instance, and the finally block clears it even if an
        // assertion fails midway.
        KwatchApp.getInstance().setSimPhone("13800000050");
        try {
            tapCarousel(main, 0);
            AddWatchActivity add = openAddWatch(main);
            assertEquals("13800000050", ((EditText) add.findViewById(R.id.et_sim_num)).getText().toString());
            ((EditText) add.findViewById(R.id.et_nickname)).setText("小宝");
            ((EditText) add.findViewById(R.id.et_phone_num)).setText("13900000050");
            ((EditText) add.findViewById(R.id.et_phone_num2)).setText("13900000050");
            tap(add.findViewById(R.id.id_add_done));
            ShadowActivity.IntentForResult scan = nextForResult(add, CaptureActivity.class.getName());
            // The camera step is skipped: the scanner's result is handed back directly.
            shadowOf(add).receiveResult(scan.intent, CaptureActivity.RESULT_WATCH, scanned(imei));
            waitFor(add::isFinishing);
            // The prefilled SIM number is the one stored on the server as the watch's phone.
            assertEquals("13800000050", serverDev(KwatchApp.getInstance().getSession(), imei).getString("phone"));
        } finally {
            KwatchApp.getInstance().setSimPhone(null);
        }
    }

    /** Leaving the home within the half second after a change event; the delayed rebuild finds no screen. */
    @Test
    public void leavingRightAfterAChangeEventDoesNotCrash() throws Exception {
        // The home is built with no account, so no server reload is involved.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        EventBus.getDefault().post(new ChangeDbEvent());
        // Destroyed within the half second after the event; the wait below runs the looper for a
        // full second of real time, well past the delayed rebuild, and the test passes if nothing
        // throws.
        home.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A change event's reload that the server fails closes its spinner. */
    @Test
    public void failedReloadClosesItsSpinner() throws Exception {
        signIn(newAccount(newImei(), "大宝", "13800000060", "13900000060"));
        MainActivity main = launch(1);
        // Makes the server fail the list request that the change event's reload sends.
        StubServer.call("stub/fail", new JSONObject().put("path", "user_group_watch_list"));
        EventBus.getDefault().post(new ChangeDbEvent());
        // Read by reflection right after the event, while the spinner is still showing.
        Dialog progress = ReflectionHelpers.getField(main, "mProgressDialog");
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
    }

    /** Rules: AddWatchActivity's and WatchPresenterImel's checks, in order, each stopping before the scan. */
    @Test
    public void addWatchFormIsCheckedBeforeScanning() throws Exception {
        MainActivity main = launch(0);
        tapCarousel(main, 0);
        AddWatchActivity add = openAddWatch(main);
        // Clears earlier starts, so the null checks below only see starts caused by the cases.
        drainStarted(add);
        // Each case fixes the field the previous one broke, so each toast comes from the intended
        // check: two different phone entries, a 2-digit SIM, a 21-digit phone, then a SIM equal to
        // the phone.
        String[][] cases = {
                {"小宝", "13800000001", "13900000001", "13900000002", "两次输入的号码不一致"},
                {"小宝", "12", "13900000001", "13900000001", main.getString(R.string.num_input_error)},
                {"小宝", "13800000001", "139000000011390000000", "139000000011390000000", main.getString(R.string.phone_input_error)},
                {"小宝", "13800000001", "13800000001", "13800000001", main.getString(R.string.same_phone)},
        };
        for (String[] c : cases) {
            fill(add, c[0], c[1], c[2], c[3]);
            tap(add.findViewById(R.id.id_add_done));
            assertEquals(c[4], lastToastText());
            assertEquals(null, nextForResult(add, CaptureActivity.class.getName()));
        }
        // the form holds at most 15 characters of name, so the presenter's name check always passes
        EditText name = (EditText) add.findViewById(R.id.et_nickname);
        // Sixteen characters are typed and 15 are kept.
        name.setText("一二三四五六七八九十一二三四五六");
        assertEquals(15, name.getText().length());
    }

    /** Cases with a session: the group chooser's first row makes a new group (group_make), a group row joins it (group_new_watch). */
    @Test
    public void signedInUserAddsWatchToNewOrChosenGroup() throws Exception {
        String first = newImei();
        JSONObject info = newAccount(first, "大宝", "13800000010", "13900000010");
        signIn(info);
        String second = newImei();
        String third = newImei();
        StubServer.call("stub/watch", new JSONObject().put("imei", second).put("authcode", "AC" + second));
        StubServer.call("stub/watch", new JSONObject().put("imei", third).put("authcode", "AC" + third));
        MainActivity main = launch(1);

        // Position 1 is the placeholder after the one watch; with a session, it opens a group
        // chooser with a new-group row plus the one existing group, 2 rows in all.
        tapCarousel(main, 1);
        ListView groups = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        assertEquals(2, groups.getAdapter().getCount());
        // Row 0 makes a new group, so the server then holds 2 groups and the carousel holds 3
        // entries.
        groups.performItemClick(null, 0, 0);
        AddWatchActivity add = openAddWatch(main);
        fill(add, "二宝", "13800000011", "13900000010", "13900000010");
        tap(add.findViewById(R.id.id_add_done));
        ShadowActivity.IntentForResult scan = nextForResult(add, CaptureActivity.class.getName());
        shadowOf(add).receiveResult(scan.intent, CaptureActivity.RESULT_WATCH, scanned(second));
        waitFor(add::isFinishing);
        waitFor(() -> KwatchApp.getInstance().getmDevsBeans().size() == 3);
        assertEquals(2, serverGroups(info.getString("session")).length());

        // Position 2 is now the placeholder behind the two watches.
        tapCarousel(main, 2);
        groups = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        groups.performItemClick(null, 1, 1);
        add = openAddWatch(main);
        // The chosen group's id is kept to find that group in the server's list at the end.
        long groupId = add.getIntent().getLongExtra("groupId", 0);
        // The user's phone is prefilled, so only the name and SIM are typed.
        assertEquals("13900000010", ((EditText) add.findViewById(R.id.et_phone_num)).getText().toString());
        ((EditText) add.findViewById(R.id.et_nickname)).setText("三宝");
        ((EditText) add.findViewById(R.id.et_sim_num)).setText("13800000012");
        tap(add.findViewById(R.id.id_add_done));
        scan = nextForResult(add, CaptureActivity.class.getName());
        shadowOf(add).receiveResult(scan.intent, CaptureActivity.RESULT_WATCH, scanned(third));
        waitFor(add::isFinishing);
        waitFor(() -> KwatchApp.getInstance().getmDevsBeans().size() == 4);

        JSONArray server = serverGroups(info.getString("session"));
        assertEquals(2, server.length());
        for (int g = 0; g < server.length(); g++) {
            if (server.getJSONObject(g).getLong("group_id") == groupId) {
                // The chosen group now holds its first watch plus the third one, 2 in all; the
                // group count stays 2.
                assertEquals(2, server.getJSONObject(g).getJSONArray("devs").length());
            }
        }
        assertEquals("三宝", serverDev(info.getString("session"), third).getString("dev_name"));
    }

    /** The action bar of the selected watch: call it (confirm, ACTION_CALL), its group chat, its detail. */
    @Test
    public void actionBarCallsChatsAndOpensTheWatch() throws Exception {
        String imei = newImei();
        JSONObject info = newAccount(imei, "大宝", "13800000020", "13900000020");
        signIn(info);
        MainActivity main = launch(1);

        main.findViewById(R.id.linearCall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog names the watch's phone before dialing it.
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains("13800000020"));
        clickPositive(confirm);
        // The call is started only after the positive button, as ACTION_CALL to tel: plus that
        // phone.
        Intent call = nextStarted(main, Intent.ACTION_CALL);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000020", call.getDataString());

        main.findViewById(R.id.linearHome).performClick();
        Intent chat = nextStarted(main, ChatActivity.class.getName());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened for the watch's group, passed as the groupId extra.
        assertEquals(info.getLong("group_id"), chat.getLongExtra("groupId", 0));

        main.findViewById(R.id.linearLocate).performClick();
        Intent detail = nextStarted(main, WatchDetailActivity.class.getName());
        assertEquals(WatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the watch's imei as watch_key.
        assertEquals(imei, detail.getStringExtra("watch_key"));
    }

    /** The recovery dialog, the SMS "XUNQUNRE" to the watch, then its 4-character code signs the user in and home reloads. */
    @Test
    public void recoversAccountWithTheCodeTheWatchSent() throws Exception {
        String imei = newImei();
        // The account exists on the server but is not signed in on this phone, so the home shows
        // no watch.
        JSONObject info = newAccount(imei, "大宝", "13800000030", "13900000030");
        MainActivity main = launch(0);

        main.findViewById(R.id.btnAddGroup).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_watch_Num)).setText("13800000030");
        ((EditText) dialog.findViewById(R.id.et_phone_num)).setText("13800000031");
        // Clears the starts made so far, so the null check below sees only this confirm.
        drainStarted(main);
        clickPositive(dialog);
        // Different numbers are refused with a toast, and no SMS is opened.
        assertEquals("号码不一致,请重新输入!", lastToastText());
        assertEquals(null, nextForResult(main, Intent.ACTION_VIEW));

        main.findViewById(R.id.btnAddGroup).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_watch_Num)).setText("13800000030");
        ((EditText) dialog.findViewById(R.id.et_phone_num)).setText("13800000030");
        clickPositive(dialog);
        ShadowActivity.IntentForResult sms = nextForResult(main, Intent.ACTION_VIEW);
        assertEquals("sms:13800000030", sms.intent.getDataString());
        // The SMS goes to the watch's number with the fixed body "XUNQUNRE".
        assertEquals("XUNQUNRE", sms.intent.getStringExtra("sms_body"));

        // The stub returns the code the watch would send back.
        String code = StubServer.call("stub/watch_retrieve", new JSONObject().put("imei", imei))
                .getJSONObject("data").getString("authcode");
        // The SMS app's result is RESULT_CANCELED, and the home still goes on to the code screen.
        shadowOf(main).receiveResult(sms.intent, android.app.Activity.RESULT_CANCELED, null);
        Intent next = nextStarted(main, RetrieveActivity.class.getName());
        assertNotNull(next);
        RetrieveActivity retrieve = Robolectric.buildActivity(RetrieveActivity.class, next).setup().get();
        ((EditText) retrieve.findViewById(R.id.id_verfication_ed)).setText("123");
        tap(retrieve.findViewById(R.id.id_sure));
        assertEquals(main.getString(R.string.verfication_hint), lastToastText());
        ((EditText) retrieve.findViewById(R.id.id_verfication_ed)).setText(code);
        tap(retrieve.findViewById(R.id.id_sure));
        waitFor(retrieve::isFinishing);

        // Entering the right code signs in with the account's own session.
        assertEquals(info.getString("session"), KwatchApp.getInstance().getSession());
        waitFor(() -> KwatchApp.getInstance().getmDevsBeans().size() == 2);
        assertEquals(imei, KwatchApp.getInstance().getmDevsBeans().get(0).imei);
        assertEquals(View.VISIBLE, main.findViewById(R.id.Linear_more).getVisibility());
    }

    /** The "more" menu opens the info pages; each shows its title and text, 4 adds the GPS picture, 5 the member text. */
    @Test
    public void moreMenuOpensInfoPages() throws Exception {
        MainActivity main = launch(0);
        String[] titles = main.getResources().getStringArray(R.array.more_title);
        String[] contents = main.getResources().getStringArray(R.array.more_content);
        int[] buttons = {R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5};
        // Maps each button to its page style: buttons 1–3 give styles 0–2, buttons 4 and 5 give
        // styles 4 and 5, so style 3 is never opened here; titles and contents are indexed by
        // style.
        int[] styles = {0, 1, 2, 4, 5};
        for (int i = 0; i < buttons.length; i++) {
            // The menu is reopened on every round, since the previous click closed it to start a
            // page.
            main.findViewById(R.id.toolbar_menu_second).performClick();
            ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
            Intent next = nextStarted(main, MoreDetailActivity.class.getName());
            assertEquals(styles[i], next.getIntExtra("style", -1));
            MoreDetailActivity page = Robolectric.buildActivity(MoreDetailActivity.class, next).setup().get();
            List<String> texts = AppStartTest.visibleTexts(page);
            assertTrue(texts.toString(), texts.contains(titles[styles[i]]));
            View content = page.findViewById(R.id.tv_content);
            assertEquals(contents[styles[i]], ((TextView) content).getText().toString());
            // The GPS picture shows only for styles 4 and 5.
            assertEquals(styles[i] >= 4 ? View.VISIBLE : View.GONE, page.findViewById(R.id.iv_gps).getVisibility());
            // Only style 5 hides the content text, and it uses INVISIBLE, not GONE; the member
            // text shows only for style 5.
            assertEquals(styles[i] == 5 ? View.INVISIBLE : View.VISIBLE, content.getVisibility());
            assertEquals(styles[i] == 5, page.findViewById(R.id.txt_member).getVisibility() == View.VISIBLE);
        }
    }
}

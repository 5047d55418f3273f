/*
 * Drives the watch detail screen and the screens it opens end to end against StubServer, through
 * the shared helpers in MainWatchTest. Each test starts from a fresh process with a new account
 * owning one watch, launches MainActivity and opens the detail from the carousel. The helpers
 * capture started intents and activity results, which the test then builds or feeds back by hand.
 * In this way edits, photo upload, SMS and call commands, the MQTT-driven live map, track history
 * and the locus tip timers are checked against both the UI and server state. Waits poll with
 * waitFor because requests finish on background threads.
 */
package com.alraren.watch.app.watch;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.StubServer;
import com.alraren.watch.app.net.mqtt.mqtt.MqttService;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.group.activity.ChangeInfoAcrivity;
import com.alraren.watch.app.ui.main.activity.MainActivity;
import com.alraren.watch.app.ui.watch.activity.WatchDetailActivity;
import com.alraren.watch.app.ui.watch.activity.WatchLocusActivity;
import com.alraren.watch.app.ui.watch.activity.WatchLocusHisActivity;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.PreferencesUtil;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.ld.xgdjfir.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import static com.alraren.watch.app.main.MainWatchTest.clickPositive;
import static com.alraren.watch.app.main.MainWatchTest.drainStarted;
import static com.alraren.watch.app.main.MainWatchTest.freshProcess;
import static com.alraren.watch.app.main.MainWatchTest.launch;
import static com.alraren.watch.app.main.MainWatchTest.newAccount;
import static com.alraren.watch.app.main.MainWatchTest.newImei;
import static com.alraren.watch.app.main.MainWatchTest.nextForResult;
import static com.alraren.watch.app.main.MainWatchTest.nextStarted;
import static com.alraren.watch.app.main.MainWatchTest.signIn;
import static com.alraren.watch.app.main.MainWatchTest.tap;
import static com.alraren.watch.app.main.MainWatchTest.lastToastText;
import static com.alraren.watch.app.main.MainWatchTest.serverDev;
import static com.alraren.watch.app.main.MainWatchTest.serverGroups;
import static com.alraren.watch.app.main.MainWatchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch detail, its commands, the live map and the track history, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WatchDetailTest {
    /**
     * The watch's SIM number, expected verbatim in the sms: and tel: URIs the commands start.
     */
    private static final String WATCH_PHONE = "13800000040";

    /**
     * Per-test state from setUp: the new watch's IMEI, the session used for direct server calls,
     * and the launched main screen.
     */
    private String imei;
    private String session;
    private MainActivity main;

    @BeforeClass
    public static void server() throws Exception {
        // Started once per class; every test then makes new accounts on the same server.
        StubServer.start();
    }

    /** A signed-in user with one watch, the app started, and the watch's detail opened from the carousel's action bar. */
    @Before
    public void setUp() throws Exception {
        // freshProcess comes first so no singleton or preference state from an earlier test leaks
        // into the new sign-in.
        freshProcess();
        imei = newImei();
        JSONObject info = newAccount(imei, "大宝", WATCH_PHONE, "13900000040");
        signIn(info);
        session = info.getString("session");
        // launch(1) starts MainActivity for the account's single watch.
        main = launch(1);
    }

    /**
     * Nothing starts activities in Robolectric on its own. The detail is built from the captured
     * intent and set up by hand, and drainStarted then clears whatever it started on open so later
     * nextStarted calls see only what a test triggers.
     */
    private WatchDetailActivity openDetail() {
        main.findViewById(R.id.linearLocate).performClick();
        Intent next = nextStarted(main, WatchDetailActivity.class.getName());
        WatchDetailActivity detail = Robolectric.buildActivity(WatchDetailActivity.class, next).setup().get();
        drainStarted(detail);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Edits one field through ChangeInfoAcrivity, as the detail screen opens it for result. */
    private static void edit(WatchDetailActivity detail, int field, String value) throws Exception {
        // The field opens ChangeInfoAcrivity for a result. The editor is built from that intent,
        // filled and confirmed. Its result code is fed back to the detail only after it finishes,
        // which happens once its save request completes.
        tap(detail.findViewById(field));
        ShadowActivity.IntentForResult edit = nextForResult(detail, ChangeInfoAcrivity.class.getName());
        ChangeInfoAcrivity change = Robolectric.buildActivity(ChangeInfoAcrivity.class, edit.intent).setup().get();
        ((EditText) change.findViewById(R.id.et_new_info)).setText(value);
        change.findViewById(R.id.toolbar_menu_txt).performClick();
        waitFor(change::isFinishing);
        // The data intent is null, so the detail must reload the new value from its own source
        // rather than from the result.
        shadowOf(detail).receiveResult(edit.intent, shadowOf(change).getResultCode(), null);
    }

    /**
     * Registers a dummy gallery activity for this exact intent so package-manager queries for it
     * find a handler.
     */
    private static void handles(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.gallery";
        info.activityInfo.name = "com.example.gallery.Picker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /**
     * The AMap behind the locus screen's MapView, used to count and inspect circles and markers.
     */
    private static AMap map(WatchLocusActivity locus) {
        return ((MapView) locus.findViewById(R.id.map)).getMap();
    }

    /** Shows the watch; edits name and SOS number; new photo from the gallery's crop; the notify switch; delete. */
    @Test
    public void detailShowsEditsAndDeletesTheWatch() throws Exception {
        WatchDetailActivity detail = openDetail();
        assertEquals("大宝", text(detail, R.id.member_name));
        assertEquals(WATCH_PHONE, text(detail, R.id.tv_phone));
        assertEquals(imei, text(detail, R.id.tv_imei));

        // The detail's name row and its header both show the edited name.
        edit(detail, R.id.tv_name, "小明");
        assertEquals("小明", text(detail, R.id.tv_name));
        assertEquals("小明", text(detail, R.id.member_name));
        edit(detail, R.id.tv_Sosphone, "110");
        assertEquals("110", text(detail, R.id.tv_Sosphone));
        // The server copy is checked too, so the edits reached the server and are not only on
        // screen.
        JSONObject dev = serverDev(session, imei);
        assertEquals("小明", dev.getString("dev_name"));
        assertEquals("110", dev.getString("fast_call_phone"));

        changePhoto(detail);
        // The detail carries its group id as a long extra. The stored watch row is found through
        // that group, because watch lookups are by IMEI within a group.
        long groupId = detail.getIntent().getLongExtra("groupId", 0);
        // The upload finishes asynchronously, so the test waits for the local row to get a URL and
        // then requires the server to hold the same one.
        waitFor(() -> DbUtils.findDevByImeiAndGroup(imei, DbUtils.getGroupById(groupId)).dev_image_url != null);
        String url = DbUtils.findDevByImeiAndGroup(imei, DbUtils.getGroupById(groupId)).dev_image_url;
        assertEquals(url, serverDev(session, imei).getString("dev_image_url"));

        // The notify switch is stored per IMEI in preferences, starts off for a new watch, and one
        // click turns it on.
        assertEquals(false, PreferencesUtil.getToggleState(imei));
        detail.findViewById(R.id.toggle_notify).performClick();
        assertEquals(true, PreferencesUtil.getToggleState(imei));

        // Delete goes through the toolbar menu and a confirmation dialog. Success is seen as the
        // screen finishing and the server marking the watch with status 0.
        detail.findViewById(R.id.toolbar_menu_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del_normal).performClick();
        waitFor(detail::isFinishing);
        assertEquals(0, serverDev(session, imei).getInt("status"));
        waitFor(() -> KwatchApp.getInstance().getmDevsBeans().size() == 1);
    }

    /** A new photo from the gallery's crop, as the photo row's dialog asks for it. */
    private static void changePhoto(WatchDetailActivity detail) {
        // A fixed media URI stands for the gallery's pick; only its round trip into the crop
        // intent matters here.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Both the pick and the crop intent need a resolver registered before the dialog button is
        // pressed.
        handles(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        handles(BaseActivity.getCropImageIntent(picked));
        tap(detail.findViewById(R.id.re_top));
        // button_2 of the photo dialog chooses the gallery, which opens ACTION_PICK for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_2).performClick();
        ShadowActivity.IntentForResult pick = nextForResult(detail, Intent.ACTION_PICK);
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked URI is answered with a crop request, and the crop's result returns a 240x240
        // bitmap in the "data" extra, which is what gets uploaded.
        ShadowActivity.IntentForResult crop = nextForResult(detail, "com.android.camera.action.CROP");
        Bitmap photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(detail).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** Error path: the photo change of a watch deleted on another phone meanwhile fails, and its spinner closes. */
    @Test
    public void failedPhotoChangeClosesItsSpinner() throws Exception {
        WatchDetailActivity detail = openDetail();
        // The watch is removed from the group on the server behind the app's back, so the
        // following upload is refused.
        StubServer.call("v1/group_del_watch", new JSONObject().put("session", session).put("imei", imei)
                .put("group_id", detail.getIntent().getLongExtra("groupId", 0)));
        changePhoto(detail);
        // The spinner is read by reflection. It must be showing right after the crop result and
        // close once the failed request returns.
        Dialog progress = ReflectionHelpers.getField(detail, "mProgressDialog");
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
    }

    /** Locate opens the live map; lock/unlock open the SMS to the watch; monitor calls it back; power off takes it offline. */
    @Test
    public void commandsReachTheWatch() throws Exception {
        // Locate opens WatchLocusActivity in LBS style.
        WatchDetailActivity detail = openDetail();
        tap(detail.findViewById(R.id.txt_request_lbs));
        Intent map = nextStarted(detail, WatchLocusActivity.class.getName());
        assertEquals(WatchLocusActivity.LBS, map.getIntExtra("style", -1));

        // Pairs of expected SMS body and view id. The id is stored as a string so one array can
        // hold both, and it is parsed back before tapping.
        String[][] sms = {{"XQLOCKED", String.valueOf(R.id.txt_lock)}, {"XQUNLOCK", String.valueOf(R.id.txt_unlock)}};
        for (String[] s : sms) {
            tap(detail.findViewById(Integer.parseInt(s[1])));
            clickPositive(ShadowDialog.getLatestDialog());
            // Each lock command, once confirmed, opens the SMS app addressed to the watch's number
            // with the command as sms_body.
            Intent message = nextStarted(detail, Intent.ACTION_VIEW);
            assertEquals("sms:" + WATCH_PHONE, message.getDataString());
            assertEquals(s[0], message.getStringExtra("sms_body"));
        }

        tap(detail.findViewById(R.id.txt_request_record));
        // Monitor starts its call only after a round trip, so the test waits for any started
        // activity before taking it.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent call = nextStarted(detail, Intent.ACTION_CALL);
        assertEquals("tel:" + WATCH_PHONE, call.getDataString());

        // Power off runs behind a confirmation and a spinner. Once the spinner closes, the watch
        // counts as offline.
        tap(detail.findViewById(R.id.txt_shutdown));
        clickPositive(ShadowDialog.getLatestDialog());
        Dialog progress = ReflectionHelpers.getField(detail, "mProgressDialog");
        waitFor(() -> !progress.isShowing());
        tap(detail.findViewById(R.id.txt_request_record));
        // Monitor on an offline watch only shows the offline toast and starts no call.
        waitFor(() -> "手表不在线，无法操作".equals(lastToastText()));
        assertNull(nextStarted(detail, Intent.ACTION_CALL));
    }

    /** The live (LBS) map shows the day's fixes, asks the watch to locate, and draws its own watch's fixes pushed over MQTT. */
    @Test
    public void liveMapDrawsThePushedFix() throws Exception {
        // The fix is stored before the map opens, so the screen finds it among the day's fixes
        // when it loads.
        StubServer.call("stub/watch_fix", new JSONObject().put("imei", imei).put("lat", "22.54").put("lon", "114.05")
                .put("type", 2).put("radius", 1000).put("address", "深圳"));
        Intent start = null;
        // Drains every started service and keeps the last MqttService start, so the service is run
        // with the intent the app gave it.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (MqttService.class.getName().equals(i.getComponent().getClassName())) start = i;
        }
        // Robolectric does not run started services by itself; the service is built and started
        // here and destroyed in finally so its connection does not outlive the test.
        ServiceController<MqttService> mqtt = Robolectric.buildService(MqttService.class, start).create().startCommand(0, 1);
        try {
            // Pushes are only received once the app reports the MQTT connection as up.
            waitFor(() -> KwatchApp.getInstance().mqttConnected);
            Thread.sleep(500);
            WatchDetailActivity detail = openDetail();
            tap(detail.findViewById(R.id.txt_request_lbs));
            WatchLocusActivity locus = Robolectric.buildActivity(WatchLocusActivity.class,
                    nextStarted(detail, WatchLocusActivity.class.getName())).setup().get();
            waitFor(() -> map(locus).getCircles().size() == 1);
            // The map draws one accuracy circle for the stored fix. The fix was sent with radius
            // 1000, and the test expects a drawn radius of 500.
            assertEquals(500, map(locus).getCircles().get(0).getRadius(), 0.01);
            assertEquals(22.54, map(locus).getCircles().get(0).getCenter().latitude, 1e-6);
            // With a fix already shown, the waiting tip stays hidden.
            assertEquals(View.GONE, locus.findViewById(R.id.linearTip).getVisibility());
            waitFor(() -> map(locus).getMarkers().size() >= 3);

            // a fix of another watch of the group leaves this watch's map where it is
            String other = newImei();
            // A second watch is registered and joined to the same group, so its fixes are pushed
            // to this phone as well.
            StubServer.call("stub/watch", new JSONObject().put("imei", other).put("authcode", "AC" + other));
            StubServer.call("v1/group_new_watch", new JSONObject().put("session", session).put("imei", other)
                    .put("authcode", "AC" + other).put("group_id", serverGroups(session).getJSONObject(0).getLong("group_id")));
            // The other watch's fix is sent before this watch's. When the circle moves to 31.24,
            // the earlier push has had its turn, and no marker may sit at its latitude.
            StubServer.call("stub/watch_fix", new JSONObject().put("imei", other).put("lat", "39.9042").put("lon", "116.4").put("type", 2));
            StubServer.call("stub/watch_fix", new JSONObject().put("imei", imei).put("lat", "31.24").put("lon", "121.5").put("type", 2));
            waitFor(() -> map(locus).getCircles().get(0).getCenter().latitude == 31.24);
            for (Marker marker : map(locus).getMarkers()) assertNotEquals(39.9042, marker.getPosition().latitude, 1e-6);
        } finally {
            mqtt.destroy();
        }
    }

    /** The days with fixes, then one day's track drawn with the dwell time between its points. */
    @Test
    public void trackHistoryListsDaysAndDrawsOne() throws Exception {
        // Midnight two days back in local time, as epoch seconds. Adding 36000 gives 10:00 and
        // 36300 gives 10:05, so the two type-1 fixes are 300 s apart.
        long day = LocalDate.now().minusDays(2).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        for (long at : new long[]{day + 36000, day + 36300}) {
            StubServer.call("stub/watch_fix", new JSONObject().put("imei", imei).put("lat", "22.5").put("lon", "114.0")
                    .put("type", 1).put("timestamp", at));
        }
        // A type-2 fix for today makes a second day in the list.
        StubServer.call("stub/watch_fix", new JSONObject().put("imei", imei).put("lat", "22.6").put("lon", "114.1").put("type", 2));

        WatchDetailActivity detail = openDetail();
        tap(detail.findViewById(R.id.txt_track_history));
        WatchLocusHisActivity days = Robolectric.buildActivity(WatchLocusHisActivity.class,
                nextStarted(detail, WatchLocusHisActivity.class.getName())).setup().get();
        ListView list = (ListView) days.findViewById(R.id.list);
        // Two rows: the day with the two fixes and today.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Position 1 must be the day two days back: the HIS map it opens is given that day's
        // midnight as its ext extra.
        list.performItemClick(null, 1, 1);
        Intent next = nextStarted(days, WatchLocusActivity.class.getName());
        assertEquals(WatchLocusActivity.HIS, next.getIntExtra("style", -1));
        assertEquals(day, next.getDoubleExtra("ext", 0), 0);

        WatchLocusActivity track = Robolectric.buildActivity(WatchLocusActivity.class, next).setup().get();
        waitFor(() -> map(track).getMarkers().size() == 2);
        List<Marker> markers = map(track).getMarkers();
        // The 300 s between the two fixes shows as a dwell of 5分0秒 on the first marker, and the
        // second marker's title ends with its own 10:00 time.
        assertTrue(markers.get(0).getTitle(), markers.get(0).getTitle().endsWith("\n停留  5分0秒"));
        assertTrue(markers.get(1).getTitle(), markers.get(1).getTitle().endsWith(" 10:00"));
        // The camera is moved onto the track, at the fixes' latitude of 22.5.
        assertEquals(22.5, map(track).getCameraPosition().target.latitude, 1e-6);
    }

    /** Rules: the GPS tip counts seconds (1 s, 120 s) and hides at 125 s; satellite info shows every 5 s; the LBS tip does not count. */
    @Test
    public void locusTipCountsSecondsAndShowsSatellites() throws Exception {
        // The watch's reported GPS quality and satellite counts, which the satellite line must
        // show as given.
        StubServer.call("stub/watch", new JSONObject().put("imei", imei).put("quality", 3).put("watch_star", 8).put("catch_star", 5));
        ActivityController<WatchLocusActivity> controller = Robolectric.buildActivity(WatchLocusActivity.class,
                WatchLocusActivity.createIntent(main, imei, WatchLocusActivity.GPS, 0f)).create();
        WatchLocusActivity gps = controller.get();
        TextView tip = (TextView) gps.findViewById(R.id.message);
        // Before start the tip shows the plain waiting text and no counter.
        assertEquals(gps.getString(R.string.loction1), tip.getText().toString());
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Turns the counting format into a regex whose group captures the seconds shown. The first
        // reading is whatever elapsed by the first tick, so the later idle is computed from it: if
        // it reads 1, idling 119 s more lands exactly on 120.
        java.util.regex.Matcher counted = java.util.regex.Pattern.compile(
                gps.getString(R.string.loction2).replace("%d", "(\\d+)")).matcher(tip.getText().toString());
        assertTrue(tip.getText().toString(), counted.matches());
        int second = Integer.parseInt(counted.group(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120 - second));
        // At 120 s the tip switches to the loction8 text with 120 and is still visible. Five
        // seconds later, at 125 s, it hides.
        assertEquals(gps.getString(R.string.loction8).replace("%d", "120"), tip.getText().toString());
        assertEquals(View.VISIBLE, gps.findViewById(R.id.linearTip).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, gps.findViewById(R.id.linearTip).getVisibility());
        TextView info = (TextView) gps.findViewById(R.id.txtGpsInfo);
        waitFor(() -> info.getVisibility() == View.VISIBLE);
        assertEquals("GPS信号强度：3 搜索到卫星：8个 追踪到卫星：5个", info.getText().toString());
        // the GPS screen's two minutes of polling are still in flight: let them end before the LBS screen asks
        controller.pause().stop().destroy();
        java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor)
                com.alraren.watch.app.net.http.client.AlraRenClient.client.getThreadPool();
        waitFor(() -> requests.getActiveCount() == 0);

        WatchLocusActivity lbs = Robolectric.buildActivity(WatchLocusActivity.class,
                WatchLocusActivity.createIntent(main, imei, WatchLocusActivity.LBS, 0f)).setup().get();
        // After 3 s the LBS tip still shows 0, so its counter is not advanced by time the way the
        // GPS one is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(lbs.getString(R.string.loction9).replace("%d", "0"), ((TextView) lbs.findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, lbs.findViewById(R.id.linearTip).getVisibility());
    }
}

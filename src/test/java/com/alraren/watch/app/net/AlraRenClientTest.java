/*
 * Exercises AlraRenClient's post and syncPost against StubServer, checking what reaches the shared
 * callback: data on success, mapped error text, request_failed for a non-JSON body, and the
 * open_net answer with a toast when offline. A resumed MoreDetailActivity serves as the Context
 * for every call. StubServer is started once per class, and each test builds its data through
 * StubServer.call before posting. The NetHelper tests clear its static singleton so it reads the
 * network state each test configures.
 */
package com.alraren.watch.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.alraren.watch.app.StubServer;
import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.net.http.request.GroupEnterRequest;
import com.alraren.watch.app.net.http.request.GroupOfMyWatchListRequest;
import com.alraren.watch.app.net.http.request.WatchLocusRequest;
import com.alraren.watch.app.ui.main.activity.MoreDetailActivity;
import com.alraren.watch.app.utils.NetHelper;
import com.ld.xgdjfir.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** AlraRenClient's rules against the stand-in server: data on 200, mapped error texts, the offline answer. */
@RunWith(RobolectricTestRunner.class)
public class AlraRenClientTest {

    /**
     * Resumed activity used as the Context for posts and for resolving expected string resources.
     */
    private MoreDetailActivity screen;
    private String success;
    private String failure;

    /**
     * Records the last outcome in success or failure; tests null the field they check again before
     * a second post, so a stale value cannot satisfy an assertion.
     */
    private final HttpServiceInterface callback = new HttpServiceInterface() {
        @Override
        public void onSuccess(String object) {
            success = object;
        }

        @Override
        public void onFaile(String msg) {
            failure = msg;
        }
    };

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void screen() {
        Context app = RuntimeEnvironment.getApplication();
        // setup() drives the activity through create, start and resume.
        screen = Robolectric.buildActivity(MoreDetailActivity.class, MoreDetailActivity.createIntent(app, 0)).setup().get();
    }

    /** A user with one group and one watch, made on the stand-in as a new user adding a watch would. */
    static JSONObject userWithGroup(String imei) throws Exception {
        // The watch must exist with this imei and authcode before group_generate can bind it to a
        // new group.
        StubServer.call("v1/stub/watch", new JSONObject().put("imei", imei).put("authcode", "A1B2"));
        // The returned data carries the session and group_id that the tests put into later
        // requests.
        return StubServer.call("v1/group_generate", new JSONObject().put("imei", imei).put("authcode", "A1B2")
                .put("watch_name", "小明").put("user_phone", "13800000011").put("watch_phone", "13900000011"))
                .getJSONObject("data");
    }

    @Test
    public void status200HandsDataToOnSuccessAndErrorCodesTheirText() throws Exception {
        JSONObject me = userWithGroup("861100000000001");
        GroupOfMyWatchListRequest list = new GroupOfMyWatchListRequest();
        list.setSession(me.getString("session"));
        AlraRenClient.getInstance().post(screen, list, callback);
        // post answers asynchronously, so the test waits until either callback has fired.
        StubServer.idleUntil(() -> success != null || failure != null);
        assertNull(failure);
        JSONObject group = new JSONObject(success).getJSONArray("groups").getJSONObject(0);
        assertEquals(me.getLong("group_id"), group.getLong("group_id"));
        assertEquals("861100000000001", group.getJSONArray("devs").getJSONObject(0).getString("imei"));

        // Cleared so the assertNull below shows that the failing request did not also reach
        // onSuccess.
        success = null;
        GroupEnterRequest enter = new GroupEnterRequest(false);
        enter.setSession(me.getString("session"));
        enter.setGroup_id(me.getLong("group_id"));
        // A password the group was not given, so the server answers with an error code that the
        // client maps to the text asserted below.
        enter.setGroup_password("000000");
        AlraRenClient.getInstance().post(screen, enter, callback);
        StubServer.idleUntil(() -> failure != null);
        assertEquals("圈子的密码错误", failure);
        assertNull(success);
    }

    /** A 200 answer whose body is not the JSON reply (here a served file) ends both posts with request_failed. */
    @Test
    public void aBodyThatIsNotJsonGivesRequestFailed() throws Exception {
        GroupOfMyWatchListRequest list = new GroupOfMyWatchListRequest();
        list.setSession("any");
        // Points the request at the URL of a served file, so the 200 body cannot be parsed as the
        // JSON reply.
        list.setUrl(StubServer.call("v1/last_version", new JSONObject()).getJSONObject("data").getString("url"));
        AlraRenClient.getInstance().post(screen, list, callback);
        StubServer.idleUntil(() -> success != null || failure != null);
        assertEquals(screen.getString(R.string.request_failed), failure);

        failure = null;
        // No wait follows, so syncPost must deliver its callback before returning.
        AlraRenClient.getInstance().syncPost(screen, list, callback);
        assertEquals(screen.getString(R.string.request_failed), failure);
        assertNull(success);
    }

    /** Form values: an unset field goes empty, epoch seconds go whole. */
    @Test
    public void formValuesKeepUnsetFieldsEmptyAndTimestampsWhole() {
        GroupOfMyWatchListRequest list = new GroupOfMyWatchListRequest();
        list.setTimestamp(1797465601L);
        // Splitting on & turns the encoded form into single key=value entries, so contains can
        // match a whole pair.
        List<String> form = Arrays.asList(AlraRenClient.getRequestParams(list).toString().split("&"));
        // session was never set, yet its key still appears with an empty value.
        assertTrue(form.toString(), form.contains("session=") && form.contains("timestamp=1797465601"));

        WatchLocusRequest locus = new WatchLocusRequest();
        locus.setStart_timestamp(1797465601L);
        // 86400 seconds is one day, so end is 1797552001.
        locus.setEnd_timestamp(1797465601L + 86400);
        form = Arrays.asList(AlraRenClient.getRequestParams(locus).toString().split("&"));
        // The expected texts concatenate double literals, so they use Double.toString's rendering
        // of those numbers.
        assertTrue(form.toString(), form.contains("start_timestamp=" + 1797465601.0) && form.contains("end_timestamp=" + 1797552001.0));
    }

    @Test
    public void aDeviceWithoutMobileNetworkHasNoDataConnection() {
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the mobile NetworkInfo means NetHelper has no mobile state to read.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Cleared first so getInstance builds a NetHelper that sees the shadowed
        // ConnectivityManager.
        ReflectionHelpers.setStaticField(NetHelper.class, "instance", null);
        assertEquals(NetworkInfo.State.DISCONNECTED, NetHelper.getInstance().getDataState());
        // Cleared again so later tests do not reuse an instance built against this network setup.
        ReflectionHelpers.setStaticField(NetHelper.class, "instance", null);
    }

    @Test
    public void offlineGivesOpenNet() {
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // NetHelper is a singleton of the process: let it see this test's network, and the next test its own
        ReflectionHelpers.setStaticField(NetHelper.class, "instance", null);
        try {
            postsOffline();
        } finally {
            ReflectionHelpers.setStaticField(NetHelper.class, "instance", null);
        }
    }

    private void postsOffline() {
        GroupOfMyWatchListRequest list = new GroupOfMyWatchListRequest();
        list.setSession("any");
        AlraRenClient.getInstance().post(screen, list, callback);
        // Asserted before the looper runs, so the offline answer reaches onFaile synchronously
        // within post.
        assertEquals(screen.getString(R.string.open_net), failure);
        // The toast is only shown once the main looper runs its queued work.
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.open_net),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());

        failure = null;
        // The application context must give the same offline answer as the activity.
        AlraRenClient.getInstance().syncPost(screen.getApplicationContext(), list, callback);
        assertEquals(screen.getString(R.string.open_net), failure);
    }
}

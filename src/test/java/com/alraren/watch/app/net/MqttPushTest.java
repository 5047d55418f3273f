/*
 * Signs in a member whose watch has a group, launches the app and waits for it to start
 * MqttService. It then checks the stored group and the group topic in that service intent. Next it
 * runs the service from the captured intent and keeps asking the server to make the watch speak
 * until an MqttEvent reaches an EventBus subscriber. The session is written to preferences and
 * initSession is called before launch, so the launch already sees the member. The server is
 * started once for the class and also drives every wait through StubServer.idleUntil.
 */
package com.alraren.watch.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alraren.watch.app.AppStartTest;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.StubServer;
import com.alraren.watch.app.net.mqtt.event.MqttEvent;
import com.alraren.watch.app.net.mqtt.mqtt.MqttService;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.PreferencesUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The push job: the app's watch tab stores the user's group and starts MqttService, which posts the group's pushes. */
@RunWith(RobolectricTestRunner.class)
public class MqttPushTest {

    /** Reads the pushes as the chat screen does. */
    public static class Reader {
        /**
         * Filled by EventBus as pushes are delivered; the loop below polls its emptiness to know
         * when the first push has come through.
         */
        final List<MqttEvent> events = new ArrayList<>();

        /**
         * EventBus finds this handler by its onEventMainThread name and calls it for each posted
         * MqttEvent, so renaming it silently stops delivery.
         */
        public void onEventMainThread(MqttEvent event) {
            events.add(event);
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** The preferences file is cached for the whole process: sign out for the next test. */
    @After
    public void signOut() {
        PreferencesUtil.setmy_infoToPreferences(null);
    }

    @Test
    public void aGroupPushReachesTheScreensAsMqttEvent() throws Exception {
        String imei = "861100000000002";
        JSONObject me = AlraRenClientTest.userWithGroup(imei);
        PreferencesUtil.setmy_infoToPreferences(me.toString());
        // initSession has to follow the preference write so the app's session holds this member
        // before the launch reads it.
        KwatchApp.getInstance().initSession();

        AppStartTest.launch();
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] start = new Intent[1];
        // Each check drains every service start recorded so far and keeps the last one aimed at
        // MqttService; starts of other services are dropped.
        StubServer.idleUntil(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (MqttService.class.getName().equals(i.getComponent().getClassName())) start[0] = i;
            }
            return start[0] != null;
        });
        assertEquals(me.getLong("group_id"), DbUtils.getAllGroups().get(0).group_id);
        // Entry 1 of the topics extra must be the group's wildcard topic, so for group_id 42 it is
        // expected to end in group/42/#.
        assertEquals("alraren/group/" + me.getLong("group_id") + "/#", start[0].getStringArrayExtra("topics")[1]);

        Reader reader = new Reader();
        EventBus.getDefault().register(reader);
        // Built from the captured intent so the service gets the same topics extra; create and
        // then startCommand with start id 1 run it as a started service.
        ServiceController<MqttService> service = Robolectric.buildService(MqttService.class, start[0]).create().startCommand(0, 1);
        try {
            StubServer.idleUntil(() -> KwatchApp.getInstance().mqttConnected);
            // the subscription follows the connection: the watch speaks until its message comes through
            for (int tries = 0; tries < 20 && reader.events.isEmpty(); tries++) {
                // Each round asks the server for a type 3 talk message from this IMEI, then waits
                // up to 500 ms of wall time; 20 rounds allow about 10 seconds in all.
                StubServer.call("v1/stub/watch_talk", new JSONObject().put("imei", imei).put("type", 3).put("content", "放学了"));
                long end = System.currentTimeMillis() + 500;
                StubServer.idleUntil(() -> !reader.events.isEmpty() || System.currentTimeMillis() > end);
            }
            assertTrue(!reader.events.isEmpty());
            // Only the first event is checked, because later rounds may have delivered further
            // copies of the message.
            MqttEvent push = reader.events.get(0);
            assertEquals("talk", push.getPush_type());
            assertEquals(me.getLong("group_id"), push.getGroup_id());
            assertEquals(imei, push.getImei());
            assertEquals("放学了", push.getContent());
            assertEquals(3, push.getType());
        } finally {
            // Done even when an assertion fails, so the reader and the running service do not
            // outlive this test.
            EventBus.getDefault().unregister(reader);
            service.destroy();
        }
    }
}

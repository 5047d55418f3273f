package com.alraren.watch.app.net.mqtt.mqtt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.mqtt.event.MqttEvent;
import com.alraren.watch.app.net.mqtt.event.OutOfGroupEvent;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.utils.L;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

/**
 * Holds one MQTT connection to the push broker (host and port of WatchApi.OLD_URL, plain tcp),
 * keeps it subscribed to the topics of the last start and posts every push on the main thread.
 *
 * Topics: alraren/user/&lt;user_id&gt;/# and alraren/group/&lt;group_id&gt;/#. A payload is one JSON object
 * with "push_type" and the keys of its type:
 * <ul>
 * <li>service: question_id, sender, sender_type, timestamp, type (3 text, 2 image, 4 action),
 * text, image_url, action, message_id</li>
 * <li>talk: group_id, message_id, type, user_id, imei, sender, sender_type, content, length,
 * percent, status, timestamp</li>
 * <li>talk_status: group_id, message_id, status</li>
 * <li>watch_locate: imei, locus (1 = fix of the track), type (1 GPS, 2 LBS), lat, lon, radius
 * (metres, LBS), address, timestamp</li>
 * <li>out_of_group: group_id, group_name, operater_name; posted as OutOfGroupEvent</li>
 * </ul>
 * Every push_type but out_of_group is posted as MqttEvent.
 */
public class MqttService extends Service implements MqttCallbackExtended {

    private static final String TAG = "MqttService";
    private static final String EXTRA_TOPICS = "topics";
    private static final String PUSH_OUT_OF_GROUP = "out_of_group";
    private static final int QOS = 1;

    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    /** Topics of the last start; touched only on mWorker. */
    private Set<String> mTopics = new HashSet<>();
    private MqttClient mClient;

    public static void actionStart(Context context, String[] topics) {
        Intent intent = new Intent(context, MqttService.class);
        intent.putExtra(EXTRA_TOPICS, topics);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String[] topics = intent == null ? null : intent.getStringArrayExtra(EXTRA_TOPICS);
        if (topics != null) {
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    connectAndSubscribe(new HashSet<>(Arrays.asList(topics)));
                }
            });
        }
        return START_NOT_STICKY;
    }

    private void connectAndSubscribe(Set<String> topics) {
        try {
            if (mClient != null && mClient.isConnected()) {
                Set<String> removed = new HashSet<>(mTopics);
                removed.removeAll(topics);
                Set<String> added = new HashSet<>(topics);
                added.removeAll(mTopics);
                mTopics = topics;
                if (!removed.isEmpty()) {
                    mClient.unsubscribe(removed.toArray(new String[removed.size()]));
                }
                subscribe(added);
                return;
            }
            mTopics = topics;
            if (mClient == null) {
                URI broker = URI.create(WatchApi.OLD_URL);
                mClient = new MqttClient("tcp://" + broker.getHost() + ":" + broker.getPort(),
                        KwatchApp.getInstance().getMy_user_id() + "-" + Long.toString(System.currentTimeMillis(), 36),
                        new MemoryPersistence());
                mClient.setCallback(this);
            }
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setAutomaticReconnect(true);
            mClient.connect(options);
            subscribe(mTopics);
        } catch (MqttException e) {
            L.e(TAG, "connect/subscribe failed: " + e);
        }
    }

    private void subscribe(Set<String> topics) throws MqttException {
        if (topics.isEmpty()) {
            return;
        }
        int[] qos = new int[topics.size()];
        Arrays.fill(qos, QOS);
        mClient.subscribe(topics.toArray(new String[topics.size()]), qos);
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        KwatchApp.getInstance().mqttConnected = true;
        if (reconnect) {
            // A clean session loses its subscriptions, so an automatic reconnect subscribes again.
            mWorker.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        subscribe(mTopics);
                    } catch (MqttException e) {
                        L.e(TAG, "resubscribe failed: " + e);
                    }
                }
            });
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        KwatchApp.getInstance().mqttConnected = false;
        L.e(TAG, "connection lost: " + cause);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        String payload = new String(message.getPayload(), "UTF-8");
        final Object event;
        try {
            MqttEvent mqttEvent = mGson.fromJson(payload, MqttEvent.class);
            if (mqttEvent == null || mqttEvent.getPush_type() == null) {
                L.e(TAG, "push without push_type on " + topic);
                return;
            }
            event = PUSH_OUT_OF_GROUP.equals(mqttEvent.getPush_type())
                    ? mGson.fromJson(payload, OutOfGroupEvent.class) : mqttEvent;
        } catch (JsonSyntaxException e) {
            L.e(TAG, "bad push on " + topic + ": " + payload);
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        // Nothing is published from here.
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KwatchApp.getInstance().mqttConnected = false;
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mClient != null) {
                        if (mClient.isConnected()) {
                            mClient.disconnect();
                        }
                        mClient.close();
                    }
                } catch (MqttException e) {
                    L.e(TAG, "disconnect failed: " + e);
                }
            }
        });
        mWorker.shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

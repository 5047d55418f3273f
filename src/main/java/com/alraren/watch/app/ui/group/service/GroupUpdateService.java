package com.alraren.watch.app.ui.group.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.net.http.request.GroupOfMyWatchListRequest;
import com.alraren.watch.app.net.mqtt.event.ChangeDbEvent;
import com.alraren.watch.app.ui.main.entity.MyGroupAndWatch;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.Lgg;
import com.alraren.watch.app.utils.PreferencesUtil;

import de.greenrobot.event.EventBus;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class GroupUpdateService extends IntentService {
    private static final String ACTION_SYNC_GROUPS = "com.alraren.watch.app.ui.group.service.action.SYNC_GROUPS";
    private static final String ACTION_BAZ = "com.alraren.watch.app.ui.group.service.action.BAZ";

    private static final String EXTRA_PARAM1 = "com.alraren.watch.app.ui.group.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.alraren.watch.app.ui.group.service.extra.PARAM2";

    /**
     * IntentService needs a no-argument constructor so the system can create it. The name labels
     * its worker thread.
     */
    public GroupUpdateService() {
        super("GroupUpdateService");
    }

    /**
     * Starts this service to sync the groups and watches. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionSyncGroups(Context context) {
        Intent intent = new Intent(context, GroupUpdateService.class);
        intent.setAction(ACTION_SYNC_GROUPS);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action Baz with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionBaz(Context context, String param1, String param2) {
        Intent intent = new Intent(context, GroupUpdateService.class);
        intent.setAction(ACTION_BAZ);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    /**
     * Intents are handled one at a time on the worker thread. A null intent or an unknown action
     * is ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SYNC_GROUPS.equals(action)) {
                handleActionSyncGroups();
            } else if (ACTION_BAZ.equals(action)) {
                final String param1 = intent.getStringExtra(EXTRA_PARAM1);
                final String param2 = intent.getStringExtra(EXTRA_PARAM2);
                handleActionBaz(param1, param2);
            }
        }
    }

    /**
     * Handle the group sync in the provided background thread: synchronously
     * fetches the groups and watches and updates the database.
     */
    private void handleActionSyncGroups() {
        // Without a session the sync is skipped silently, and no request is made.
        if (!TextUtils.isEmpty(KwatchApp.getInstance().getSession())) {
            Lgg.l("start update group");
            GroupOfMyWatchListRequest request = new GroupOfMyWatchListRequest();
            request.setSession(KwatchApp.getInstance().getSession());
            // Only a stored time above 1 is sent, so the first sync carries no timestamp.
            if (PreferencesUtil.getMyGroupANdWatchUpDataTimeByPreferences() > 1.0F){
                //上次更新时间不为0
                request.setTimestamp(PreferencesUtil.getMyGroupANdWatchUpDataTimeByPreferences());
            }
            // syncPost runs the callbacks before returning. This keeps the database update inside
            // this intent, so the next queued intent starts after it.
            AlraRenClient.getInstance().syncPost(GroupUpdateService.this, request, new HttpServiceInterface() {
                @Override
                public void onSuccess(String res) {
                    Lgg.l("request success: " + res);
                    Gson gson = new Gson();

                    MyGroupAndWatch data = gson.fromJson(res, MyGroupAndWatch.class);

                    DbUtils.updateGroups(data);
                    PreferencesUtil.setMyGroupANdWatchUpDataTimeToPreferences(System.currentTimeMillis() / 1000);
                    EventBus.getDefault().post(new ChangeDbEvent());
                    Lgg.l("update success");
                }

                @Override
                public void onFaile(String res) {
                    // Failures are only logged. No retry happens here, and a later startActionSyncGroups
                    // call tries again.
                    Lgg.l("request fail " + res);
                }
            });



        }
    }

    /**
     * Handle action Baz in the provided background thread with the provided
     * parameters.
     */
    private void handleActionBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

}

/*
 * Implements the main-screen model by starting activities from the caller's context, posting the
 * group-and-watch request through the shared AlraRenClient, and reading devices through DbUtils. A
 * successful network reply is parsed with Gson, written to the database, and only then passed to
 * the listener. The navigation methods cast the given Context to BaseActivity, so callers must
 * pass that activity.
 */
package com.alraren.watch.app.ui.main.mvp.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.activeandroid.Model;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.net.http.request.GroupOfMyWatchListRequest;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.main.entity.ActiveAndroidStrategy;
import com.alraren.watch.app.ui.main.entity.MyGroupAndWatch;
import com.alraren.watch.app.ui.watch.activity.AddWatchActivity;
import com.alraren.watch.app.ui.zxing.activity.CaptureActivity;
import com.alraren.watch.app.utils.DbUtils;

import java.util.List;

public class WatchMainModelImpl implements WatchMainModel {


    @Override
    public void scanQrCode(Context context) {
        ((BaseActivity) context).startActivity(new Intent(context, CaptureActivity.class));
    }

    @Override
    public void addWatch(Context context, long grouId) {
        ((BaseActivity) context).startActivity(AddWatchActivity.createIntent(context, grouId));
    }


    /**
     * The request is only posted here; parsing, saving and notifying all happen later in the
     * client callback.
     */
    @Override
    public void loadMyGroupAndWatch(Context context, GroupOfMyWatchListRequest request, final OnLoadMainMyGroupAndWatchListListener listen) {

        AlraRenClient.getInstance().post(context, request, new HttpServiceInterface() {

            @Override
            public void onSuccess(String json) {
                Log.i("blue", "net work success: 11");
                // A new Gson is built for each reply with the ActiveAndroidStrategy exclusion;
                // serializeNulls affects only serialization, not this fromJson call.
                Gson gson = new GsonBuilder().setExclusionStrategies(
                        new ActiveAndroidStrategy(null, Model.class)).serializeNulls().create();
                MyGroupAndWatch data = gson.fromJson(json, MyGroupAndWatch.class);
                Log.i("blue", "net work success: 2");
                // Gson returns null for empty input, and this branch then returns without calling
                // the listener, so neither onSuccess nor onFailure fires.
                if (data == null) {
                    Log.i("blue", "gson format error");
                    return;
                }
                Log.i("blue", "from success: " + data.getGroups().size());
                // Saving comes before notifying, so the listener can read the updated rows from
                // the database.
                saveGroupData(data);
                listen.onSuccess(data);
            }

            @Override
            public void onFaile(String e) {
                Log.i("blue", "net work fail: " + e);
                listen.onFailure(e);
            }
        });
    }

    // Trims anything before the first '{' and after the last '}'
    public static String cleanErrorCode(String json) {
        // Example: "ab{x:1}cd" becomes "{x:1}cd" here and "{x:1}" after the second check; input
        // already wrapped in braces is returned unchanged.
        if (!json.startsWith("{")) {
            json = json.substring(json.indexOf("{"), json.length());
        }
        // Adding one to lastIndexOf keeps the closing brace itself in the result.
        if (!json.endsWith("}")) {
            json = json.substring(0, json.lastIndexOf("}") + 1);
        }
        return json;
    }

    private void saveGroupData(MyGroupAndWatch data) {
        Log.i("blue", "start save");
        DbUtils.updateGroups(data);
    }

    /**
     * When DbUtils returns null the listener is not called at all. When it returns a list,
     * getAllDevs is queried a second time for the list that is passed on.
     */
    @Override
    public void loadMyWatchFromDb(OnLoadMyWatchListener listener) {
        List<DevBeanData> devs = DbUtils.getAllDevs();
        if (devs != null) {
            listener.onSuccess(DbUtils.getAllDevs());
        }
    }

    /**
     * Callback for the network load: onSuccess gets data already saved to the database, and
     * onFailure gets the client's error text.
     */
    public interface OnLoadMainMyGroupAndWatchListListener {
        void onSuccess(MyGroupAndWatch data);

        void onFailure(String msg);
    }

    /**
     * Callback for the database read; it has no failure method, so a null result is never
     * reported.
     */
    public interface OnLoadMyWatchListener {
        void onSuccess(List<DevBeanData> devs);
    }
}

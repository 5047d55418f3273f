/*
 * Runs the add-a-watch flow and the watch location queries for an IAddWatchView. Adding a watch
 * takes two steps. addWatch checks the input and picks a path, builds the matching request,
 * records the path in status and asks the view to start an activity. Later the view calls add with
 * the imei, customer id and auth code, and add completes the stored request and posts it through
 * AlraRenClient. Results go back to the view directly, or through the stored OnAddWatchListener.
 */
package com.alraren.watch.app.ui.watch.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.http.base.BaseRequest;
import com.alraren.watch.app.net.http.callback.HttpServiceInterface;
import com.alraren.watch.app.net.http.client.AlraRenClient;
import com.alraren.watch.app.net.http.request.GroupGenerateRequest;
import com.alraren.watch.app.net.http.request.GroupMakeRequest;
import com.alraren.watch.app.net.http.request.WatchActiviteRequest;
import com.alraren.watch.app.net.http.request.WatchGpsInfoRequest;
import com.alraren.watch.app.net.http.request.WatchLocusRequest;
import com.alraren.watch.app.net.http.request.WatchRequestLocate;
import com.alraren.watch.app.utils.NetHelper;
import com.alraren.watch.app.net.mqtt.event.ChangeDbEvent;
import com.alraren.watch.app.ui.watch.bean.AddWatchNewUserResult;
import com.alraren.watch.app.ui.watch.bean.WatchGpsInfoResult;
import com.alraren.watch.app.ui.watch.mvp.view.IAddWatchView;
import com.alraren.watch.app.utils.HandlerUtil;
import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.utils.PreferencesUtil;

import de.greenrobot.event.EventBus;

public class WatchPresenterImel implements WatchPresenter {

    private IAddWatchView mIWatchView;
    private WatchActiviteRequest watchActiviteRequest;
    /**
     * Records which add path is pending: 1 adds to an existing group (watchActiviteRequest), 2
     * creates a group (groupMakeRequest) and 3 registers a new user (groupGenerateRequest). It
     * starts at 0, and add ignores any value it has no case for.
     */
    private int status;
    private GroupMakeRequest groupMakeRequest;
    private GroupGenerateRequest groupGenerateRequest;
    private Context mContext;

    /**
     * Set by addWatchNewGroup or addWatchNewUser and read by the callbacks of the private
     * addWatch(BaseRequest), so it must be set before add runs for path 2 or 3.
     */
    private OnAddWatchListener mOnAddWatchListener;

    public WatchPresenterImel(Context c, IAddWatchView view) {
        mIWatchView = view;
        mContext = c;
    }


    /**
     * The checks run in order and the first failure is reported to the view with its message
     * resource. Once all pass, the session and groupId choose the path: no session means a new
     * user, a session with groupId 0 means a new group, and any other groupId means joining that
     * group.
     */
    @Override
    public void addWatch(long groupId, String watchName, String watchPhone, String userPhone) {

        if (!NetHelper.getInstance().isConnected()) {
            mIWatchView.addWatchFailed(mContext.getString(R.string.open_net));
        } else if (watchName.length() > 15) {
            mIWatchView.addWatchFailed(mContext.getString(R.string.nickname_input_error));
        } else if (TextUtils.isEmpty(watchPhone) | watchPhone.length() < 3 | watchPhone.length() > 20) {
            mIWatchView.addWatchFailed(mContext.getString(R.string.num_input_error));
        } else if (TextUtils.isEmpty(userPhone) | userPhone.length() < 3 | userPhone.length() > 20) {
            mIWatchView.addWatchFailed(mContext.getString(R.string.phone_input_error));
        } else if (userPhone.equals(watchPhone)) {
            mIWatchView.addWatchFailed(mContext.getString(R.string.same_phone));
        } else {
            if (TextUtils.isEmpty(KwatchApp.getInstance().getSession())) {
                addWatchNewUser(watchName, watchPhone, userPhone);
            } else {
                if (groupId == 0) {
                    addWatchAndCreatGroup(watchName, watchPhone, userPhone);

                } else {
                    addWatchToGroup(groupId, watchName, watchPhone, userPhone);
                }
            }
        }
    }


    /**
     * Posts the activation request and, on success, waits 500 ms on the UI thread before posting
     * ChangeDbEvent and telling the view the watch was added; a failure message goes straight to
     * the view.
     */
    private void activiteWatch(WatchActiviteRequest request, boolean yu) {
        L.i("aaa" + request.toJson());
        AlraRenClient.getInstance().post(mContext, request, new HttpServiceInterface() {
            @Override
            public void onSuccess(String json) {
                L.i("aaa", "activiteWatch_object:" + json);
                HandlerUtil.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ChangeDbEvent());
                        mIWatchView.addWatchSuccess();
                    }
                }, 500);
            }

            @Override
            public void onFaile(String msg) {
                mIWatchView.addWatchFailed(msg);
            }
        });
    }


    /**
     * Fills every field known before the activity result and sets status to 1, so add later adds
     * the imei, customer id and auth code and calls activiteWatch.
     */
    private void addWatchToGroup(long groupId, String watchName, String watchPhone, String userPhone) {
        watchActiviteRequest = new WatchActiviteRequest();
        watchActiviteRequest.setGroup_id(groupId);
        watchActiviteRequest.setSession(KwatchApp.getInstance().getSession());
        watchActiviteRequest.setWatch_name(watchName);
        watchActiviteRequest.setPhone(watchPhone);
        watchActiviteRequest.setUser_phone(userPhone);
        status = 1;
        mIWatchView.startActivityForResult();
        Log.i("aaa", "to_addWatch");
    }

    /**
     * Builds the group-creation request and registers a listener through addWatchNewGroup, which
     * sets status 2. On success, the response is stored as my_info only when none is saved yet and
     * the session is re-initialised from it, then ChangeDbEvent is posted and the view is
     * notified.
     */
    public void addWatchAndCreatGroup(String watchName, String watchPhone, String userPhone) {
        groupMakeRequest = new GroupMakeRequest();
        groupMakeRequest.setSession(KwatchApp.getInstance().getSession());
        groupMakeRequest.setWatch_name(watchName);
        groupMakeRequest.setWatch_phone(watchPhone);
        groupMakeRequest.setUser_phone(userPhone);

        addWatchNewGroup(new OnAddWatchListener() {
            @Override
            public void onSuccess(String json) {
                L.i("aaa", "addWatchAndCreatGroup: " + json);
                AddWatchNewUserResult result = new Gson().fromJson(json, AddWatchNewUserResult.class);
                if (TextUtils.isEmpty(PreferencesUtil.getmy_infoByPreferences())) {
                    PreferencesUtil.setmy_infoToPreferences(json);
                    KwatchApp.getInstance().initSession();

                }
                EventBus.getDefault().post(new ChangeDbEvent());
                mIWatchView.addWatchSuccess();
            }

            @Override
            public void onFailure(String msg) {
                mIWatchView.addWatchFailed(msg);
            }

            // On this path the start-search callback does nothing, unlike the new-user path.
            @Override
            public void onStartSearch() {


            }

            @Override
            public void onImei(String imei) {
                mIWatchView.onImei(imei);
            }
        });

    }

    /**
     * Builds the request for a user without a session; addWatchNewUser then sets status 3. Success
     * stores the response as my_info if none is saved and initialises the session from it, so
     * later calls have a session to send.
     */
    private void addWatchNewUser(String watchName, String watchPhone, String userPhone) {
        groupGenerateRequest = new GroupGenerateRequest();
        groupGenerateRequest.setWatch_name(watchName);
        groupGenerateRequest.setWatch_phone(watchPhone);
        groupGenerateRequest.setUser_phone(userPhone);

        addWatchNewUser(new OnAddWatchListener() {
            @Override
            public void onSuccess(String json) {
                if (TextUtils.isEmpty(PreferencesUtil.getmy_infoByPreferences())) {
                    PreferencesUtil.setmy_infoToPreferences(json);
                    KwatchApp.getInstance().initSession();

                }
                EventBus.getDefault().post(new ChangeDbEvent());
                mIWatchView.addWatchSuccess();
            }

            @Override
            public void onFailure(String msg) {
                mIWatchView.addWatchFailed(msg);
            }

            @Override
            public void onStartSearch() {
                mIWatchView.onSatrtSearch();
            }

            @Override
            public void onImei(String imei) {
                mIWatchView.onImei(imei);
            }
        });

    }


    /**
     * The window covers 86400 seconds from start_time; a start of 1000.0 gives an end of 87400.0.
     */
    @Override
    public void loadWatchLocus(String imei, double start_time, String type) {
        WatchLocusRequest request = new WatchLocusRequest();
        request.setImei(imei);
        request.setSession(KwatchApp.getInstance().getSession());
        request.setType(type);
        request.setStart_timestamp(start_time);
        // one day after the start
        request.setEnd_timestamp(86400.0F + start_time);

        AlraRenClient.getInstance().post(mContext, request, new HttpServiceInterface() {
            @Override
            public void onSuccess(String json) {
                mIWatchView.onLocusData(json);
            }

            @Override
            public void onFaile(String msg) {
                mIWatchView.addWatchFailed(msg);
            }
        });
    }

    /**
     * Asks the server to locate the watch; a successful response is only logged, while a failure
     * reaches the view through addWatchFailed.
     */
    @Override
    public void loadRequestLocate(String imei, String type) {
        WatchRequestLocate requestLocate = new WatchRequestLocate();
        requestLocate.setSession(KwatchApp.getInstance().getSession());
        requestLocate.setType(type);
        requestLocate.setImei(imei);

        AlraRenClient.getInstance().post(mContext, requestLocate, new HttpServiceInterface() {
            @Override
            public void onSuccess(String json) {
                L.e("object: " + json);
            }

            @Override
            public void onFaile(String msg) {
                mIWatchView.addWatchFailed(msg);
            }

        });
    }

    @Override
    public void loadWatchGpsInfo(String imei) {


        WatchGpsInfoRequest request = new WatchGpsInfoRequest();
        request.setImei(imei);
        request.setSession(KwatchApp.getInstance().getSession());

        AlraRenClient.getInstance().post(mContext, request, new HttpServiceInterface() {
            @Override
            public void onSuccess(String json) {
                L.e("loadWatchGpsInfo object: " + json);
                WatchGpsInfoResult result = new Gson().fromJson(json, WatchGpsInfoResult.class);
                // The result reaches the view only if catch_star, quality or watch_star is
                // positive; when all three are 0 the view gets nothing.
                if (result.getCatch_star() > 0 | result.getQuality() > 0 | result.getWatch_star() > 0) {
                    mIWatchView.gpsResult(result);
                }

            }

            @Override
            public void onFaile(String msg) {
                mIWatchView.addWatchFailed(msg);
            }
        });
    }

    /**
     * Shared sender for paths 2 and 3. It hands the raw response to mOnAddWatchListener after a
     * 100 ms delay on the UI thread. On failure it notifies the listener at once and also shows
     * the message as a short Toast.
     */
    private void addWatch(BaseRequest request) {
        L.i("aaa", "addWatch:" + request.toJson());
        AlraRenClient.getInstance().post(mContext, request, new HttpServiceInterface() {

            @Override
            public void onSuccess(final String json) {
                L.i("aaa", "net:" + json);
                HandlerUtil.runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        mOnAddWatchListener.onSuccess(json);
                    }
                }, 100);

            }

            @Override
            public void onFaile(String msg) {
                Log.i("aaa", "fail:" + msg);
                mOnAddWatchListener.onFailure(msg);
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * The owning add path implements these callbacks, and addWatch(BaseRequest) forwards each
     * server result to them.
     */
    public interface OnAddWatchListener {
        void onSuccess(String json);

        void onFailure(String msg);

        void onStartSearch();

        void onImei(String imei);
    }

    /**
     * With no network, the listener gets open_net and is not stored. Otherwise the listener is
     * stored, status becomes 2 and the view is asked to start its activity.
     */
    public void addWatchNewGroup(OnAddWatchListener listen) {
        if (!NetHelper.getInstance().isConnected()) {
            listen.onFailure(mContext.getString(R.string.open_net));
        } else {
            mOnAddWatchListener = listen;
            status = 2;
            mIWatchView.startActivityForResult();
            Log.i("aaa", "WatchModelImel_intent_to_captureActivity");
        }
    }


    /**
     * Same network check as addWatchNewGroup. Here status is set to 3 after the view is asked to
     * start its activity, so add must not run until this method returns.
     */
    public void addWatchNewUser(OnAddWatchListener listen) {
        if (!NetHelper.getInstance().isConnected()) {
            listen.onFailure(mContext.getString(R.string.open_net));
        } else {
            mOnAddWatchListener = listen;
            mIWatchView.startActivityForResult();
            status = 3;
        }
    }

    /**
     * Completes the request chosen by status with the values the activity returned, then sends it
     * on the UI thread.
     */
    @Override
    public void add(String imei, int customerId, String authcode, String watchName, String watchPhone, String userPhone, long group_id) {
        Log.i("aaa", "status:" + status);
        Log.i("aaa", imei + ":" + customerId + ":" + authcode);
        switch (status) {
            case 1:
                watchActiviteRequest.setImei(imei);
                watchActiviteRequest.setType(true);
                watchActiviteRequest.setCustomer_id(customerId);
                // This overwrites the group id and the name and phone fields set in
                // addWatchToGroup with the values passed here, and type is set to true.
                watchActiviteRequest.setGroup_id(group_id);
                watchActiviteRequest.setAuthcode(authcode);

                watchActiviteRequest.setWatch_name(watchName);
                watchActiviteRequest.setPhone(watchPhone);
                watchActiviteRequest.setUser_phone(userPhone);
                HandlerUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activiteWatch(watchActiviteRequest, true);
                    }
                });
                break;
            // Only imei, customer id and auth code are added; the name and phone fields stay as
            // set by addWatchAndCreatGroup.
            case 2:

                groupMakeRequest.setImei(imei);
                groupMakeRequest.setCustomer_id(customerId);
                groupMakeRequest.setAuthcode(authcode);
                HandlerUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addWatch(groupMakeRequest);
                    }
                });
                break;
            // Same as path 2 but completes groupGenerateRequest, which carries no session.
            case 3:
                groupGenerateRequest.setImei(imei);
                groupGenerateRequest.setCustomer_id(customerId);
                groupGenerateRequest.setAuthcode(authcode);
                HandlerUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addWatch(groupGenerateRequest);
                    }
                });
                break;
        }

    }

}

/*
 * Connects the watch main view to a WatchMainModelImpl that it creates itself, and turns view
 * actions into model calls or activity launches. Loads run asynchronously, and listeners forward
 * their results to the view: cached devices from the database, or groups and watches from the
 * server. The stored Context is cast to BaseActivity for navigation and dialogs, so it must be
 * that activity. The network load runs only while the app holds a non-empty session.
 */
package com.alraren.watch.app.ui.main.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.http.request.GroupOfMyWatchListRequest;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.chat.activity.ChatActivity;
import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.main.GroupDb.GroupData;
import com.alraren.watch.app.ui.main.entity.MyGroupAndWatch;
import com.alraren.watch.app.ui.main.mvp.model.WatchMainModel;
import com.alraren.watch.app.ui.main.mvp.model.WatchMainModelImpl;
import com.alraren.watch.app.ui.main.mvp.view.IWatchMainView;
import com.alraren.watch.app.ui.watch.activity.WatchDetailActivity;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class WatchMainPresenterImpl implements WatchMainPresenter {

    private IWatchMainView mIWatchMainView;
    private Context mContext;
    private WatchMainModel mWatchMainModel;

    public WatchMainPresenterImpl(Context context, IWatchMainView iWatchMainView) {
        this.mIWatchMainView = iWatchMainView;
        this.mContext = context;
        // The model is built here rather than passed in, so it cannot be replaced from outside.
        this.mWatchMainModel = new WatchMainModelImpl();
    }

    @Override
    public void addWatch(long grouId) {
        mWatchMainModel.addWatch(mContext, grouId);
    }

    @Override
    public void scanQrCode() {
        mWatchMainModel.scanQrCode(mContext);
    }

    @Override
    public void loadMyWatchDataFromDb() {
        mWatchMainModel.loadMyWatchFromDb(new WatchMainModelImpl.OnLoadMyWatchListener() {

            @Override
            public void onSuccess(List<DevBeanData> devs) {
                mIWatchMainView.onMyWatchFromDb(devs);
            }
        });
    }

    @Override
    public void loadMyGroupDataFromNet() {
        Log.i("blue", "start loading session");
        // Without a session no request is sent and no listener fires, so the view gets neither a
        // success nor a failure call.
        if (!TextUtils.isEmpty(KwatchApp.getInstance().getSession())) {
            Log.i("blue", "start net work");
            GroupOfMyWatchListRequest request = new GroupOfMyWatchListRequest();
            request.setSession(KwatchApp.getInstance().getSession());

            // The saved update time is sent only when greater than 1. For example, a stored 1500
            // is sent as 1500, while a stored 0 or 1 leaves the request's timestamp at its
            // default.
            if (PreferencesUtil.getMyGroupANdWatchUpDataTimeByPreferences() > 1) {
                request.setTimestamp(PreferencesUtil.getMyGroupANdWatchUpDataTimeByPreferences());
            }

            mWatchMainModel.loadMyGroupAndWatch(mContext, request, new WatchMainModelImpl.OnLoadMainMyGroupAndWatchListListener() {
                @Override
                public void onSuccess(MyGroupAndWatch data) {
                    Log.i("blue", "save group success");
                    // By this point the model has already saved the data, so a null view only
                    // loses the screen update and the event is logged.
                    if (mIWatchMainView == null) {
                        L.e("mIWatchMainView null");
                    } else {
                        mIWatchMainView.onChangeGroup(data);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    L.e("msg:" + msg);
                    mIWatchMainView.onMyGroupAndWatchRequestFailed(msg);
                }
            });
        }
    }

    @Override
    public void makeCallMyWatch(String phone) {

    }

    @Override
    public void goWatchDetailActivity(DevBeanData dev) {
        L.e("goWatchDetailActivity1");
        ((BaseActivity) mContext).startActivity(WatchDetailActivity.createIntent(mContext, dev));
        L.e("goWatchDetailActivity2");
    }

    @Override
    public void goChatActivity(DevBeanData dev) {
        ((BaseActivity) mContext).startActivity(ChatActivity.createIntent(mContext, dev));
        L.e("group_id "+dev.groupData.group_id);
    }

    @Override
    public void joinGroup() {

    }

    @Override
    public void showAddWatchDialog() {

        // The first entry is a placeholder group that holds only the "new group and add watch"
        // label. The stored groups follow it, so real groups start at index 1 in the dialog list.
        List<GroupData> data = new ArrayList<GroupData>();
        GroupData addGroup = new GroupData();
        addGroup.group_name = mContext.getString(R.string.new_group_and_add_watch);
        data.add(addGroup);
        data.addAll(DbUtils.getAllGroups());
        ((BaseActivity) mContext).showListViewDialog(data);
    }

}

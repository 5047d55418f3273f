/*
 * Drives the watch home screen: a cover-flow carousel of the user's watches that ends in an
 * add-watch tile, plus buttons that open a watch's details or chat, or call it. The presenter
 * loads data and reports back through the IWatchMainView callbacks. A group result received in
 * onChangeGroup triggers a reload from the local database, and onMyWatchFromDb then rebuilds the
 * application-wide device list. Both the adapter and every click handler read that list. A
 * ChangeDbEvent starts the network reload again and, after a fixed delay, redraws the screen
 * through the handler. onCreate must run before onCreateView, because initView attaches the
 * adapter created there and onCreateView calls the presenter.
 */
package com.alraren.watch.app.ui.main.Fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.net.mqtt.event.ChangeDbEvent;
import com.alraren.watch.app.retrofit.RenewBody;
import com.alraren.watch.app.retrofit.WatchApi;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.base.BaseFragment;
import com.alraren.watch.app.ui.group.activity.UserAndContentDetailActivity;
import com.alraren.watch.app.ui.group.bean.MemberBean;
import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.main.activity.MainActivity;
import com.alraren.watch.app.ui.main.adapter.MyFancyCoverFlowAdapter;
import com.alraren.watch.app.ui.main.custom.FancyCoverFlow.FancyCoverFlow;
import com.alraren.watch.app.ui.main.entity.MyGroupAndWatch;
import com.alraren.watch.app.ui.main.entity.SessionResponse;
import com.alraren.watch.app.ui.main.mvp.presenter.WatchMainPresenter;
import com.alraren.watch.app.ui.main.mvp.presenter.WatchMainPresenterImpl;
import com.alraren.watch.app.ui.main.mvp.view.IWatchMainView;
import com.alraren.watch.app.ui.watch.activity.RetrieveActivity;
import com.alraren.watch.app.ui.watch.bean.AddWatchNewUserResult;
import com.alraren.watch.app.utils.BtnClickUtils;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.utils.PreferencesUtil;
import com.alraren.watch.app.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class MainWatchFragment extends BaseFragment implements IWatchMainView {


    /**
     * The field is static, and onCreate also hands it to MainActivity, so each new fragment
     * instance replaces the presenter that the activity and any other holders see.
     */
    public static WatchMainPresenter mWatchMainPresenter;
    @Inject
    WatchApi mApi;
    @Bind(R.id.fancyCoverFlow)
    FancyCoverFlow fancyCoverFlow;
    private MyFancyCoverFlowAdapter mMyFancyCoverFlowAdapter;

    @Bind(R.id.btnAddGroup)
    Button btnAddGroup;
    @Bind(R.id.Linear_more)
    LinearLayout LinearMore;
    @Bind(R.id.layout_has_watch)
    LinearLayout layoutHasWatch;
    @Bind(R.id.linearLocate)
    LinearLayout linearLocate;
    @Bind(R.id.linearHome)
    LinearLayout linearHome;
    @Bind(R.id.linearCall)
    LinearLayout linearCall;
    /**
     * Holds the second number typed in the add-watch dialog. It is only set when that dialog is
     * confirmed.
     */
    private String mPhoneNum;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills mApi, so it has to happen before renewSession can use the API.
        KwatchApp.getNetComponent(getContext()).inject(this);
        // Paired with the unregister in onDestroy. Until then, onEventMainThread receives every
        // ChangeDbEvent that is posted.
        EventBus.getDefault().register(this);
        // The adapter is given the application-wide device list. onMyWatchFromDb clears and
        // refills that same list object and then notifies the adapter.
        mMyFancyCoverFlowAdapter = new MyFancyCoverFlowAdapter(getContext(), KwatchApp.getInstance().getmDevsBeans());
        mWatchMainPresenter = new WatchMainPresenterImpl(getContext(), this);
        ((MainActivity)getActivity()).mWatchMainPresenter=mWatchMainPresenter;
        // Starts the first local load. Its result arrives in onMyWatchFromDb.
        mWatchMainPresenter.loadMyWatchDataFromDb();
    }
    @TargetApi(18)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 111 is the request code passed with the SMS intent in initDevView. resultCode is not
        // checked, so returning from the messaging screen in any way opens RetrieveActivity.
        if (requestCode==111) {
            getContext().startActivity(new Intent(getContext(), RetrieveActivity.class));
        }

    }

    private String mImei;
    /**
     * 更新会话并保存到本地
     * @param userId
     */
    private void renewSession(final String userId)
    {
        // Sends mImei and userId. A response with a body is stored as the user's info JSON, which
        // carries only the session and the id, with an empty image URL and an empty name. The
        // session is then re-initialised and a ChangeDbEvent is posted.
        mApi.renewSession(new RenewBody(mImei, userId)).enqueue(new retrofit2.Callback<SessionResponse>() {
            @Override
            public void onResponse(Call<SessionResponse> call, Response<SessionResponse> response) {
                // A call that completes without a body does nothing here, so nothing is stored and
                // the progress dialog is not closed.
                if (response.body() != null) {
                    String session = response.body().getData().getSession();
                    AddWatchNewUserResult result = new AddWatchNewUserResult();
                    result.setSession(session);
                    result.setUser_id(userId);
                    result.setUser_image_url("");
                    result.setUser_name("");
                    PreferencesUtil.setmy_infoToPreferences(new Gson().toJson(result));
                    KwatchApp.getInstance().initSession();
                    //刷新群组和手表
                    EventBus.getDefault().post(new ChangeDbEvent());
                    // The response can arrive after the fragment has been detached, so the
                    // activity is checked before its dialog is closed.
                    if (getActivity()!=null)
                    {
                        ((BaseActivity)getActivity()).closeVerticalProgressDialog();
                    }

                }
            }

            @Override
            public void onFailure(Call<SessionResponse> call, Throwable t) {
                // Failures are only logged. Nothing is stored and no dialog is closed.
                Log.i("blueT",t.toString());
            }
        });
    }

    /**
     * greenrobot EventBus delivers methods named onEventMainThread on the main thread. The handler
     * shows a progress dialog, starts the network reload, and then schedules a redraw.
     */
    public void onEventMainThread(ChangeDbEvent event) {

        ((BaseActivity)getActivity()).showProgressDialog(getContext(),getString(R.string.updata));
        mWatchMainPresenter.loadMyGroupDataFromNet();
        // The wait runs on a worker thread so the main thread stays free. The delay is fixed, and
        // nothing waits for the database write itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //等待500毫秒,等待数据在本地数据库刷新完毕
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The handler was created with the looper of the thread that built the fragment,
                // so initDevView runs there and not on this worker.
                handler.sendEmptyMessage(0x111);
            }
        }).start();

    }
    /**
     * Only message 0x111 is acted on. It redraws the device-dependent views after the delayed
     * refresh.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0x111)
            {
                initDevView();
                Log.i("aaa","initDevView");
            }
        }
    };

    private void initView() {
        fancyCoverFlow.setUnselectedAlpha(1.0f);
        fancyCoverFlow.setUnselectedSaturation(0.0f);
        fancyCoverFlow.setUnselectedScale(0.3f);
        fancyCoverFlow.setSpacing(1);
        fancyCoverFlow.setMaxRotation(0);
        fancyCoverFlow.setScaleDownGravity(0.2f);
        // The adapter is attached after the style settings. It reads the shared device list filled
        // by onMyWatchFromDb.
        fancyCoverFlow.setAdapter(mMyFancyCoverFlowAdapter);
        fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Debounce: a second tap that comes too soon after the first is ignored.
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                // A size of 1 means the list holds only the add-watch tile. With local groups
                // present the user is offered the add dialog; with none, addWatch is called
                // directly with 0L.
                if (KwatchApp.getInstance().getmDevsBeans().size() == 1) {
                    L.e("00");
                    if (DbUtils.getAllGroups().size() > 0) {
                        mWatchMainPresenter.showAddWatchDialog();
                    } else {
                        mWatchMainPresenter.addWatch(0L);
                    }

                } else {
                    // An entry with an empty imei is treated as the add-watch tile.
                    if (TextUtils.isEmpty(KwatchApp.getInstance().getmDevsBeans().get(position).imei)) {
                        mWatchMainPresenter.showAddWatchDialog();
                    } else {
                        mWatchMainPresenter.goWatchDetailActivity(KwatchApp.getInstance().getmDevsBeans().get(position));
                    }
                }
            }
        });

        linearLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevBeanData dev  = (DevBeanData) fancyCoverFlow.getSelectedItem();
                if(TextUtils.isEmpty(dev.imei))
                {
                    // onMyWatchFromDb appends the add-watch tile last, so size() - 2 is the last
                    // real watch. For example, three watches plus the tile give size 4, and index
                    // 2 is chosen.
                    DevBeanData devlast = KwatchApp.getInstance().getmDevsBeans().get(KwatchApp.getInstance().getmDevsBeans().size() - 2);
                    mWatchMainPresenter.goWatchDetailActivity(devlast);
                }else
                {
                    mWatchMainPresenter.goWatchDetailActivity(dev);
                }
            }
        });
        linearHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DevBeanData dev  = (DevBeanData) fancyCoverFlow.getSelectedItem();
                if(TextUtils.isEmpty(dev.imei))
                {
                    // The same rule applies here: when the tile is selected, the last real watch
                    // at size() - 2 is used instead.
                    DevBeanData devlast = KwatchApp.getInstance().getmDevsBeans().get(KwatchApp.getInstance().getmDevsBeans().size() - 2);
                    mWatchMainPresenter.goChatActivity(devlast);
                }else
                {
                    mWatchMainPresenter.goChatActivity(dev);
                }
            }
        });

        linearCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevBeanData dev  = (DevBeanData) fancyCoverFlow.getSelectedItem();
                // This covers both an empty selection and an entry that has no group data.
                if (dev==null||dev.groupData==null)
                {
                    showToast(getContext().getString(R.string.noti_add_watch));
                    return;
                }
                // Looks up the current user's member record in the selected watch's group and
                // takes its phone number, which is shown in the call confirmation.
                final String userPhone = DbUtils.findUserByIdAndGroup(KwatchApp.getInstance().getMy_user_id(),dev.groupData).phone;
                if(TextUtils.isEmpty(userPhone))
                {
                    // Opens the current user's detail screen within that group so that a phone
                    // number can be entered, then explains why with a toast.
                    startActivity(UserAndContentDetailActivity.createIntent(getActivity(), dev.group_id, MemberBean.USER,KwatchApp.getInstance().getMy_user_id()));
                    ToastUtil.toastApplication(R.string.empty_user_phone);
                    return;
                }

                // The user's phone is checked against the selected entry's group before the
                // add-watch tile is swapped for the last real watch.
                if(TextUtils.isEmpty(dev.imei))
                {
                    DevBeanData devlast = KwatchApp.getInstance().getmDevsBeans().get(KwatchApp.getInstance().getmDevsBeans().size() - 2);
                    callWatch(devlast,userPhone);
                }else
                {
                    callWatch(dev,userPhone);
                }
            }
        });
        // Runs last, after the adapter and listeners are in place, so the first visibility state
        // matches the current list.
        initDevView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the GATT connection if one is held and drops the reference.
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        EventBus.getDefault().unregister(this);
    }
    private BluetoothAdapter mBluetoothAdapter;
    private static final int REQUEST_ENABLE_BT = 1001;
    private static final long SCAN_PERIOD = 60000;
    private Handler mHandler;
    private  BluetoothGatt  mGatt;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout parameters of the XML root view are not applied by
        // inflation.
        View v = inflater.inflate(R.layout.fragment_main_watch, null);
        // Binding has to come before initView, which uses fancyCoverFlow and the button views
        // straight away.
        ButterKnife.bind(this, v);

        initView();

        // Every new view triggers a fresh network load, on top of the database load started in
        // onCreate.
        mWatchMainPresenter.loadMyGroupDataFromNet();

        mHandler = new Handler();
        return v;
    }
    /**
     * Chooses between the more-actions row and the add-watch button based on the shared list. It
     * can run from the delayed handler after onDestroyView has nulled the views, hence the null
     * checks.
     */
    private void initDevView() {

        L.e("watch size "+ KwatchApp.getInstance().getmDevsBeans().size());
        // More than one entry means at least one real watch besides the trailing add-watch tile.
        if (KwatchApp.getInstance().getmDevsBeans().size() > 1) {
            if (LinearMore != null) {
                LinearMore.setVisibility(View.VISIBLE);
            }
            if (btnAddGroup != null) {
                btnAddGroup.setVisibility(View.GONE);
            }
        } else//add watch
        {
            if (LinearMore != null) {
                LinearMore.setVisibility(View.GONE);
            }
            if (btnAddGroup != null) {
                btnAddGroup.setVisibility(View.VISIBLE);
                // The listener is set again on each call, which replaces the earlier one.
                btnAddGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        final View layout = LayoutInflater.from(getContext()).inflate(R.layout.recover_dialog, null);
                        final EditText watch = (EditText) layout.findViewById(R.id.et_watch_Num);
                        final EditText phone = (EditText) layout.findViewById(R.id.et_phone_num);
                        builder.setView(layout)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                String watchNum = watch.getText().toString().trim();
                                                mPhoneNum = phone.getText().toString().trim();
                                                // The watch number must not be empty and must equal
                                                // the second field, so the number is in effect
                                                // entered twice.
                                                if (TextUtils.isEmpty(watchNum))
                                                {
                                                    showToast("手表号码不能为空");
                                                    return;
                                                }
                                                if (!watchNum.equals(mPhoneNum))
                                                {
                                                    showToast("号码不一致,请重新输入!");
                                                    return;
                                                }



                                                // Opens the messaging app addressed to the watch
                                                // number with a fixed body. Request code 111 routes
                                                // the return to onActivityResult.
                                                Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + watchNum));
                                                smsIntent.putExtra("sms_body", "XUNQUNRE");
                                                startActivityForResult(smsIntent,111);
                                            }
                                        }
                                )
                                .setNegativeButton(R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        });
                        builder.create().show();
                    }
                });
            }
        }
        // When MainActivity's currentStyle is 0, its top view is rebuilt as well, so it reflects
        // the current list. The delayed 0x111 message can arrive after the fragment is detached.
        if (getActivity() != null && ((MainActivity)getActivity()).currentStyle==MainActivity.STYLE_WATCH) {
            ((MainActivity) getActivity()).initTopView(MainActivity.STYLE_WATCH);
        }

    }
    @Override
    public void onMyWatchFromDb(List<DevBeanData> bean) {
        // The MQTT service is started on every local load, not only the first.
        KwatchApp.getInstance().startMqttService();
        ((BaseActivity)getActivity()).closeProgressDialog();
        Log.i("aaa","bean"+bean.toString());
        // The list is cleared and refilled in place, so every holder of that list object sees the
        // new entries.
        KwatchApp.getInstance().getmDevsBeans().clear();
        KwatchApp.getInstance().getmDevsBeans().addAll(bean);
        //添加新手表虚界面
        DevBeanData addData = new DevBeanData();
        addData.dev_name = getString(R.string.add_watch);
        KwatchApp.getInstance().getmDevsBeans().add(addData);
        // The adapter is notified before initDevView, so the carousel and the visibility state are
        // updated from the same list.
        mMyFancyCoverFlowAdapter.notifyDataSetChanged();
        Log.i("aaa", "bean.longth:" + KwatchApp.getInstance().getmDevsBeans().size());
        initDevView();
        if (((MainActivity)getActivity()).currentStyle==MainActivity.STYLE_WATCH)
        {
            ((MainActivity)getActivity()).initTopView(MainActivity.STYLE_WATCH);
        }

    }

    @Override
    public void onChangeGroup(MyGroupAndWatch data) {
        // The first group's name is read only for logging. The reload that follows leads to
        // onMyWatchFromDb.
        Log.i("blue", "groud name"+ data.getGroups().get(0).getGroup_name());
        Log.i("DemoPushService", "call start");
        mWatchMainPresenter.loadMyWatchDataFromDb();
        ((BaseActivity) getActivity()).closeProgressDialog();
    }

    @Override
    public void onChangeGroup(String data) {
        L.e("onChangeGroup"+data);
    }

    @Override
    public void onMyGroupAndWatchRequestFailed(String msg) {
        L.e(msg);
        // The failure can be reported after the fragment is detached, so the activity is checked
        // before the dialog is closed.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).closeProgressDialog();
        }

    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound views, and this is what initDevView and getImei rely on when they check
        // for null.
        ButterKnife.unbind(this);
    }

    /**
     * Returns the imei of the selected carousel entry. It returns null once the view has been
     * unbound, and the add-watch tile's own empty value when the tile is selected.
     */
    public String getImei(){
        String imei = null;
        if(fancyCoverFlow!=null) {
            DevBeanData dev  = (DevBeanData) fancyCoverFlow.getSelectedItem();
             imei =dev.imei ;
        }
        return imei ;
    }

    /**
     * Without a watch phone number, only a toast is shown. Otherwise a dialog shows both numbers,
     * and confirming it places a direct call to the watch.
     */
    private void callWatch(final DevBeanData watch, final String userphone) {
        if (TextUtils.isEmpty(watch.phone)) {
            showToast(getString(R.string.wda_setdevph));
        } else {
                    ((BaseActivity)getActivity()).showDialog(getContext(), "请您确认号码是否正确？\n号码不正确将不能拨通手表电话。\n您的号码:"+userphone+"\n手表的号码:"+watch.phone, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + watch.phone));
                    // The call starts only if CALL_PHONE is already granted. If it is not,
                    // confirming does nothing and no permission is requested.
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(i);
                    }
                }
            });
               }

    }


}

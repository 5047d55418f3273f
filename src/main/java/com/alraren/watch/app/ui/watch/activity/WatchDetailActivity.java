/*
 * Shows one watch from a group, lets the user edit its name, phone, SOS number and head image, and
 * sends commands to it. onCreate binds the views, and initView reads the imei and group id from
 * the extras that createIntent writes, loads the device record from the database and builds two
 * presenters. Taps go through onClick either to a presenter or to SMS and call intents. The
 * presenters report back through the view callbacks, which close the progress dialog and update
 * the screen. The activity listens on EventBus between onCreate and onDestroy, so it can close
 * when the user is removed from the group.
 */
package com.alraren.watch.app.ui.watch.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.ld.xgdjfir.R;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.custom.HeadImageView;
import com.alraren.watch.app.net.mqtt.event.OutOfGroupEvent;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.group.activity.ChangeInfoAcrivity;
import com.alraren.watch.app.ui.group.activity.UserAndContentDetailActivity;
import com.alraren.watch.app.ui.group.bean.MemberBean;
import com.alraren.watch.app.ui.group.mvp.presenter.ChangeInfoPresenter;
import com.alraren.watch.app.ui.group.mvp.presenter.ChangeInfoPresenterImel;
import com.alraren.watch.app.ui.group.mvp.view.IChangeInfoView;
import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.main.GroupDb.GroupData;
import com.alraren.watch.app.ui.watch.bean.LocusDateNumResult;
import com.alraren.watch.app.ui.watch.mvp.presenter.WatchDetailPresenterImpl;
import com.alraren.watch.app.ui.watch.mvp.presenter.WatchDetaliPresenter;
import com.alraren.watch.app.ui.watch.mvp.view.IWatchDetailView;
import com.alraren.watch.app.utils.BitmapUtil;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.utils.PreferencesUtil;
import com.alraren.watch.app.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WatchDetailActivity extends BaseActivity implements IWatchDetailView, IChangeInfoView {
    /**
     * Request code used when opening the change-info screen; onActivityResult refreshes the labels
     * when it comes back. It must differ from the inherited picture request codes, because
     * duplicate case labels in the result switch will not compile.
     */
    private static final int CHANGE_INFO = 10;
    /**
     * Extra key shared by both createIntent overloads and initView, so all three must agree.
     */
    private static final String WATCH_KEY = "watch_key";
    private String imei;
    private DevBeanData mWatch;
    private ChangeInfoPresenter mChangeInfoPresenter;
    private WatchDetaliPresenter mWatchPresenter;
    /**
     * Starts as the "groupId" extra and is then replaced by the device's own group_id. Every later
     * request and every event comparison uses the replaced value.
     */
    private long groupId;

    @Bind(R.id.iv_head)
    HeadImageView ivHead;
    @Bind(R.id.member_name)
    TextView memberName;
    @Bind(R.id.tv_signal)
    TextView tvSignal;
    @Bind(R.id.tv_imei)
    TextView tvImei;

    @Bind(R.id.re_top)
    RelativeLayout reTop;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_Sosphone)
    TextView tvSos;
    @Bind(R.id.txt_request_lbs)
    TextView txtRequestLbs;
    @Bind(R.id.txt_track_history)
    TextView txtTrackHistory;
    @Bind(R.id.txt_request_record)
    TextView txtRequestRecord;
    @Bind(R.id.txt_unlock)
    TextView txtUnlock;
    @Bind(R.id.txt_lock)
    TextView txtLock;
    @Bind(R.id.txt_shutdown)
    TextView txtShutdown;
    @Bind(R.id.toggle_notify)
    SwitchButton toggleNotify;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_detail_watch );
        // mContext must be set before initView, because WatchDetailPresenterImpl is built with it.
        mContext = this;
        // Binding has to follow setContentView so the views exist, and has to precede initView,
        // which writes to the bound fields.
        ButterKnife.bind( this );
        initView();
        // Registering after initView means an incoming event always finds groupId already
        // resolved.
        EventBus.getDefault().register( this );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onCreate, so a destroyed activity stops
        // receiving group events.
        EventBus.getDefault().unregister( this );
    }

    /**
     * 踢出当前组成员
     *
     * @param event
     */
    public void onEventMainThread( OutOfGroupEvent event ) {
        // Events for any other group are ignored. The comparison uses the group id that initView
        // took from the device record.
        if ( event.getGroupId() == groupId ) {
            //提示退出组
            if ( event.isFinish() ) {
                //直接关闭
                finish();
            } else {
                // The dialog names the operator and the group. Its OK handler marks the same event
                // as finished and posts it again, so other subscribers for this group close
                // directly instead of each showing a dialog.
                showDialogOK( mContext, "您被" + event.getOperaterName() + "从" + event.getGroupName() + "踢出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        event.setFinish( true );
                        EventBus.getDefault().post( event );
                        finish();
                    }
                } );
            }
        }
    }


    private void initView() {
        initTopBar();
        imei = getIntent().getStringExtra( WATCH_KEY );
        // 0 is the fallback when the extra is absent; createIntent always supplies it.
        groupId = getIntent().getLongExtra( "groupId", 0 );
        GroupData groupData = DbUtils.getGroupById( groupId );
        L.e( groupId + " imei " + imei + " " + groupData.group_id );
        // The watch is found by imei within the chosen group, so the same imei in another group
        // gives a different record.
        mWatch = DbUtils.findDevByImeiAndGroup( imei, groupData );
        groupId = mWatch.group_id;
        mChangeInfoPresenter = new ChangeInfoPresenterImel( this, this );
        mWatchPresenter = new WatchDetailPresenterImpl( mContext, this );
        //set value
        memberName.setText( mWatch.dev_name );
        tvName.setText( mWatch.dev_name );
        tvPhone.setText( mWatch.phone );
        tvSos.setText( mWatch.fast_call_phone );
        tvImei.setText( mWatch.imei );
        // The head image is loaded from the stored URL; a newly cropped image is shown only
        // through changeSuccess.
        ivHead.setImage( mWatch.dev_image_url );

        ivHead.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Tapping the head opens the same picture menu as tapping the top bar area in
                // onClick.
                showPicMenu();
            }
        } );
        //设置消息接受
        toggleNotify.setChecked( PreferencesUtil.getToggleState( imei ) );
        toggleNotify.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
                // Each flip is stored under this watch's imei, so each watch keeps its own
                // setting.
                PreferencesUtil.saveToggleState( imei, isChecked );

            }
        } );

    }

    /**
     * 初始化标题
     */
    private void initTopBar() {
        mTopBarView.setBack( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );
        mTopBarView.setTittle( getString( R.string.watch_main ) );
        // The delete menu opens a dialog with two delete buttons and a cancel button.
        mTopBarView.setTxtMenu( getString( R.string.detele ), new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                View layout = LayoutInflater.from( WatchDetailActivity.this ).inflate( R.layout.del_watch_dialog, null );
                layout.findViewById( R.id.btn_del_normal ).setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // The btn_del_normal button passes 0 as the third argument and the
                        // btn_del_reset button passes 1. Group and imei identify the watch in both
                        // cases.
                        mWatchPresenter.deteleMyWatch( groupId, imei, 0 );
                    }
                } );
                layout.findViewById( R.id.btn_del_reset ).setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        mWatchPresenter.deteleMyWatch( groupId, imei, 1 );
                    }
                } );
                AlertDialog alertDialog = new AlertDialog.Builder( WatchDetailActivity.this )
                        .setView( layout )
                        .setNegativeButton( "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick( DialogInterface dialog, int which ) {
                            }
                        } ).create();
                alertDialog.show();
            }
        } );
    }

    /**
     * Holds the cropped image from the crop result until changeSuccess displays it, so the head
     * changes only after the upload is accepted.
     */
    Bitmap bitmapHead;

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Cancelled or failed results fall through untouched, so backing out of a picker changes
        // nothing.
        if ( resultCode == RESULT_OK ) {
            switch ( requestCode ) {
                case CHANGE_INFO:
                    // Re-reads the fields of mWatch, so the labels change only if mWatch's fields
                    // were updated by the time this result arrives.
                    memberName.setText( mWatch.dev_name );
                    tvName.setText( mWatch.dev_name );
                    tvPhone.setText( mWatch.phone );
                    tvImei.setText( mWatch.imei );
                    ivHead.setImage( mWatch.dev_image_url );
                    tvSos.setText( mWatch.fast_call_phone );
                    break;
                case REQUEST_CODE_LOCAL: {
                    Uri pictureUri = data.getData();
                    // A pick that returns no Uri skips cropping.
                    if ( pictureUri != null ) {
                        doCropPhoto( pictureUri );
                    }
                }
                break;
                case REQUEST_CODE_PICTURE_CUT: {
                    bitmapHead = data.getParcelableExtra( "data" );
                    // The cropped bitmap is compressed, then Base64 encoded so it can travel as a
                    // string. changeWatch receives empty strings for the other fields and
                    // DEV_IMAGE as the kind of change.
                    byte[] bytes = BitmapUtil.compressImage( bitmapHead, 150 );
                    String dataPic = Base64.encodeToString( bytes, Base64.DEFAULT );
                    // This dialog is closed by changeSuccess or changeFailed.
                    showProgressDialog( mContext, "" );
                    mChangeInfoPresenter.changeWatch( groupId, imei, "", "", dataPic, "", "", ChangeInfoAcrivity.DEV_IMAGE );
                }
                break;
                case REQUEST_CODE_CAMERA: {
                    // Cropping runs only if the camera actually wrote the file.
                    if ( cameraFile != null && cameraFile.exists() )
                        doCropPhoto( cameraFile );
                }
                break;
            }
        }
    }

    @Override
    public void changeFailed( String msg ) {
        L.e( "changeFailed" + msg );
        // On failure the head keeps its previous image, because bitmapHead is shown only on
        // success.
        showToast( msg );
        closeProgressDialog();
    }

    @Override
    public void changeSuccess() {
        L.e( "changeSuccess" );
        ivHead.setBitmap( bitmapHead );
        closeProgressDialog();
    }


    /**
     * Writes the imei under WATCH_KEY and the group under the literal "groupId", which initView
     * reads back with the same keys.
     */
    public static Intent createIntent( Context context, String imei, long groupId ) {
        Intent intent = new Intent( context, WatchDetailActivity.class );
        intent.putExtra( WATCH_KEY, imei );
        intent.putExtra( "groupId", groupId );
        return intent;
    }

    /**
     * Takes both values from the device bean, so callers that already hold a DevBeanData need no
     * separate ids.
     */
    public static Intent createIntent( Context context, DevBeanData devBeanData ) {
        Intent intent = new Intent( context, WatchDetailActivity.class );
        intent.putExtra( WATCH_KEY, devBeanData.imei );
        intent.putExtra( "groupId", devBeanData.group_id );
        return intent;
    }

    @Override
    public void failedAction( String msg ) {
        closeProgressDialog();
        showToast( msg );
    }

    @Override
    public void deteleWatch() {
        // Shows the progress dialog that deteleWatchSuccess or failedAction closes.
        showProgressDialog( mContext, "" );
    }

    @Override
    public void deteleWatchSuccess() {
        closeProgressDialog();
        // Finishing after a successful delete keeps the screen from showing a watch that no longer
        // exists.
        finish();
    }

    @Override
    public void hisLocateData( List<LocusDateNumResult> data ) {

    }

    @Override
    public void trackSucceaa() {
        closeProgressDialog();
        callWatch();
    }

    /**
     * call watch
     */
    private void callWatch() {
        // Without a stored watch number only a hint is shown and no call is placed.
        if ( TextUtils.isEmpty( mWatch.phone ) ) {
            showToast( getString( R.string.wda_setdevph ) );
        } else {
            Intent i = new Intent( Intent.ACTION_CALL );
            i.setData( Uri.parse( "tel:" + mWatch.phone ) );
            // ACTION_CALL needs CALL_PHONE. Without that permission the method returns quietly
            // rather than starting an activity that would throw a SecurityException.
            if ( ActivityCompat.checkSelfPermission( this, android.Manifest.permission.CALL_PHONE ) != PackageManager.PERMISSION_GRANTED ) {
                return;
            }
            startActivity( i );
        }
    }

    @Override
    public void powerOffSuccess() {
        closeProgressDialog();
    }

    @OnClick( {R.id.re_top, R.id.tv_name, R.id.tv_phone, R.id.tv_Sosphone, R.id.txt_request_lbs, R.id.txt_track_history, R.id.txt_request_record, R.id.txt_lock, R.id.txt_unlock, R.id.txt_shutdown} )
    public void onClick( View view ) {
        // Each case matches an id listed in @OnClick and in the view binder. Adding a button means
        // updating all three places.
        switch ( view.getId() ) {
            case R.id.re_top:
                showPicMenu();
                break;
            case R.id.tv_name:
                // Passes the label's current text as the starting value and CHANGE_INFO as the
                // request code, so the result triggers a label refresh. The phone and SOS cases
                // differ only in their field constant and label.
                mWatchPresenter.goChangeInfoActivity( mWatch, CHANGE_INFO, ChangeInfoAcrivity.DEV_NAME, tvName.getText().toString() );
                break;
            case R.id.tv_phone:
                mWatchPresenter.goChangeInfoActivity( mWatch, CHANGE_INFO, ChangeInfoAcrivity.DEV_PHONE, tvPhone.getText().toString() );
                break;
            case R.id.tv_Sosphone:
                mWatchPresenter.goChangeInfoActivity( mWatch, CHANGE_INFO, ChangeInfoAcrivity.DEV_SOS, tvSos.getText().toString() );
                break;
            case R.id.txt_request_lbs:
                // Opens the location screen in LBS mode with 0 as its third argument.
                mWatchPresenter.goWatchLocateActivity( imei, WatchLocusActivity.LBS, 0 );
                break;
            case R.id.txt_track_history:
                mWatchPresenter.goWatchLocateActivityHis( mWatch.imei );
                break;
            case R.id.txt_request_record:
                // The request goes out only when the current user has a phone number in this
                // group; otherwise checkUserPhone redirects to the user's details.
                if ( checkUserPhone() ) {
                    //simulate dialog waiting
                    showProgressDialog( mContext, getString( R.string.trace_request ) );
                    mWatchPresenter.watchTrack( imei );
                }
                break;
            case R.id.txt_lock:
                if ( checkUserPhone() ) {
                    ( ( BaseActivity ) mContext ).showDialog( mContext, "手机将会发送短信到达手表,将手表锁定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            // Opens the messaging app addressed to the watch's number with the
                            // body prefilled. The user still has to send the message.
                            Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "sms:" + mWatch.phone ) );
                            intent.putExtra( "sms_body", "XQLOCKED" );
                            mContext.startActivity( intent );
                        }
                    } );
                }
                break;
            case R.id.txt_unlock:
                if ( checkUserPhone() ) {
                    ( ( BaseActivity ) mContext ).showDialog( mContext, "手机将会发送短信到达手表,将手表解锁", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "sms:" + mWatch.phone ) );
                            intent.putExtra( "sms_body", "XQUNLOCK" );
                            mContext.startActivity( intent );
                        }
                    } );
                }
                break;
            case R.id.txt_shutdown:
                ( ( BaseActivity ) mContext ).showDialog( mContext, mContext.getString( R.string.wda_close ), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        //simulate dialog waiting
                        showProgressDialog( mContext, getString( R.string.power_off_request ) );
                        mWatchPresenter.watchPowerOff( imei );
                    }
                } );
                break;
        }
    }

    /**
     * Looks up the current user's record in this group and checks its phone. An empty phone, for
     * example "", makes isEmpty true, so a toast appears, the user's detail screen opens so a
     * number can be entered, and the method returns false; a non-empty phone returns true and does
     * nothing else.
     */
    private boolean checkUserPhone() {
        GroupData groupData = DbUtils.getGroupById( groupId );
        String userPhone = DbUtils.findUserByIdAndGroup( KwatchApp.getInstance().getMy_user_id(), groupData ).phone;
        boolean isEmpty = TextUtils.isEmpty( userPhone );
        if ( isEmpty ) {
            ToastUtil.toastApplication( R.string.empty_user_phone );
            startActivity( UserAndContentDetailActivity.createIntent( mContext, groupId, MemberBean.USER, KwatchApp.getInstance().getMy_user_id() ) );
        }
        return !isEmpty;
    }

}

/*
 * Shows a watch's positions on an AMap map, either tracking it live in GPS or LBS mode or showing
 * one stored history track. The intent extras pick the mode. initView asks the presenter for the
 * stored track and, in the live modes, for a fresh fix. It then schedules RequestLocate every 15
 * s, and in GPS mode also GetGpsInfo every 5 s, on the UI thread. Track JSON arrives through
 * onLocusData and live fixes arrive as MQTT events through EventBus; both paths share
 * locusResults, moveBig and the map. onDestroy cancels the scheduled runnables and unregisters
 * from EventBus.
 */
package com.alraren.watch.app.ui.watch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ld.xgdjfir.R;
import com.alraren.watch.app.net.mqtt.event.MqttEvent;
import com.alraren.watch.app.ui.base.BaseActivity;
import com.alraren.watch.app.ui.watch.bean.WatchGpsInfoResult;
import com.alraren.watch.app.ui.watch.bean.WatchLocus;
import com.alraren.watch.app.ui.watch.mvp.presenter.WatchPresenter;
import com.alraren.watch.app.ui.watch.mvp.presenter.WatchPresenterImel;
import com.alraren.watch.app.ui.watch.mvp.view.IAddWatchView;
import com.alraren.watch.app.utils.DateUtil;
import com.alraren.watch.app.utils.HandlerUtil;
import com.alraren.watch.app.utils.L;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WatchLocusActivity extends BaseActivity implements IAddWatchView {
    /**
     * Values of the "style" extra; a missing extra reads as 0, which means GPS.
     */
    public static final int GPS = 0, LBS = 1, HIS = 2;
    private final int REQUEST_DELAY = 15000;
    private final int GPS_INFO_DELAY = 5000;
    private MapView mapView;
    private AMap aMap;
    /**
     * The track shown on the map. Stored points are appended in the order they load, and live
     * fixes are inserted at index 0, so each point's dwell time is measured against the entry
     * after it.
     */
    private List<WatchLocus> locusResults = new ArrayList<>();
    /**
     * Set on the first positioning by either fillData or an MQTT fix, so the camera zooms to level
     * 14 once and later moves keep the user's zoom.
     */
    private boolean moveBig = false;
    private String imei;
    private int mStyle;
    private int requestNum = 1;
    private LatLng latCurrent;
    private Circle circle;
    private double ext = 0;
    /**
     * One options object, reused for every live-position marker; only its position and icon change
     * per fix.
     */
    private MarkerOptions markerOptionCurrent = new MarkerOptions();
    private Marker markerCurrent;
    private RequestLocate requestRun = new RequestLocate();
    private TimeCount timeCount = new TimeCount();
    private GetGpsInfo getGpsInfo = new GetGpsInfo();//获取GPS信息

    @Bind(R.id.map)
    MapView map;
    @Bind(R.id.txtGpsInfo)
    TextView txtGpsInfo;
    @Bind(R.id.img_loading)
    ImageView imgLoading;
    @Bind(R.id.message)
    TextView message;
    @Bind(R.id.linearTip)
    LinearLayout linearTip;

    private WatchPresenter mWatchPresenter;
    /**
     * Seconds since loading began; TimeCount adds one per tick and showTxtTip picks its text from
     * this value.
     */
    private int loadSecond = 0;
    private PowerManager.WakeLock wakeLock;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_locus);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mapView = (MapView) findViewById(R.id.map);
        // The map view must receive onCreate before init calls getMap on it, which is why initView
        // runs after this line.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        initView();//初始化view
    }

    //初始化高德地图控制变量
    private void init() {
        // Guards against building the map twice, so the listeners are attached only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    //地图的一些初始化
    private void setUpMap() {
        //地图设置
        aMap.setOnMapLoadedListener(new MapLoad());
        aMap.setOnMarkerClickListener(new MarkerClick());
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    private void initProgress() {
        message = (TextView) findViewById(R.id.message);
        imgLoading = (ImageView) findViewById(R.id.img_loading);
        txtGpsInfo = (TextView) findViewById(R.id.txtGpsInfo);
        linearTip = (LinearLayout) findViewById(R.id.linearTip);

        // A rotating spinner in the tip panel: a full turn every 1.2 s around its centre, repeated
        // without end.
        linearTip.setVisibility(View.VISIBLE);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.
                RELATIVE_TO_SELF, 0.5f);
        //动画时间
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        imgLoading.startAnimation(rotateAnimation);

        showTxtTip();
        // Only GPS mode starts the seconds counter, so in LBS mode the text stays at its first
        // message until a fix hides the panel.
        if(mStyle==GPS)HandlerUtil.runOnUiThreadDelay(timeCount, 1000);
    }

    //显示加载文字
    private void showTxtTip() {
        // Example: at 0 s the text is the start text for the mode, at 30 s it is loction2 with 30,
        // and at 122 s it is loction8 with 122. From 125 s on the panel is hidden and the counter
        // stops.
        if (loadSecond == 0) {
            if( mStyle==LBS)message.setText(getString(R.string.loction9).replace("%d", "" + loadSecond));
            else if(mStyle==GPS)message.setText(getString(R.string.loction1));
        } else if (loadSecond < 120) {
            message.setText(getString(R.string.loction2).replace("%d", "" + loadSecond));
        } else if (loadSecond < 125) {
            message.setText(getString(R.string.loction8).replace("%d", "" + loadSecond));
        } else {
            linearTip.setVisibility(View.GONE);
            // TimeCount has already posted its next tick before calling here, so this removal
            // cancels that pending tick and ends the chain.
            HandlerUtil.removeRunable(timeCount);
        }
    }

    private void initView() {
        mWatchPresenter = new WatchPresenterImel(this, this);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "AlraRen");
        mStyle = getIntent().getIntExtra("style", 0);
        imei = getIntent().getStringExtra("imei");
        ext = getIntent().getDoubleExtra("ext", 0);
        L.e("ext"+ext);
        initTopBar();
        init();

        // History mode only loads the track for the day in ext. The live modes also request a new
        // fix right away and keep polling for one.
        switch (mStyle) {
            case GPS:
                initProgress();
                mWatchPresenter.loadWatchLocus(imei, ext,"gps");
                mWatchPresenter.loadRequestLocate(imei, "gps");
                // The first scheduled re-request comes 15 s after the immediate one; RequestLocate
                // then reschedules itself.
                HandlerUtil.runOnUiThreadDelay(requestRun, REQUEST_DELAY);
                HandlerUtil.runOnUiThreadDelay(getGpsInfo, GPS_INFO_DELAY);
                break;
            case LBS:
                initProgress();
                mWatchPresenter.loadWatchLocus(imei, ext,"lbs");
                mWatchPresenter.loadRequestLocate(imei, "lbs");
                HandlerUtil.runOnUiThreadDelay(requestRun, REQUEST_DELAY);
                break;
            case HIS:
                mTopBarView.setTittle(getResources().getString(R.string.wla_histrack));
                mWatchPresenter.loadWatchLocus(imei, ext,"");
                break;
        }
    }

    private void initTopBar() {
        mTopBarView.setBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBarView.setTittle(getResources().getString(R.string.wla_imtack));
    }

    //将获取到的Json数据填充到地图上
    private void fillData(String json) {
        if (!TextUtils.isEmpty(json)) {
            L.e("obj" + json);
            // An empty or blank string never reaches Gson, because isEmpty guards this call.
            List<WatchLocus> loaded = new Gson().fromJson(json, new TypeToken<List<WatchLocus>>() {
            }.getType());
            locusResults.addAll(loaded);

            // Each call draws a marker for every entry in locusResults, including entries added by
            // earlier calls or by live fixes. It then centres the camera on the last entry.
            if (locusResults.size() != 0) {
                for (int i = 0; i < locusResults.size(); i++) {
                    addMarkersTpMap(locusResults.get(i), i);
                }
                WatchLocus locus = locusResults.get(locusResults.size() - 1);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(locus.getLat(), locus
                        .getLon())));
                if (!moveBig) {
                    moveBig = true;
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                }
            }
        }
    }

    /**
     * The marker title is the point's time as day and hour:minute. Every entry except the last
     * also gets its dwell time, taken from the gap to the entry after it.
     */
    private void addMarkersTpMap(WatchLocus locus, int position) {
        L.e(locusResults.size() + "position" + position);
        LatLng latLng = new LatLng(locus.getLat(), locus.getLon());

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);

        //获得时间差

        if (position == locusResults.size() -1) {
            String title = DateUtil.date2String(DateUtil.getLongFromString(locus.getTimestamp()), "dd日 " +
                    "HH:mm");
            markerOption.title(title);
        } else {
            String timestamp = locus.getTimestamp();
            String nextTimestamp = locusResults.get(position +1).getTimestamp();
            // Dwell in whole seconds: this point's time minus the next entry's time.
            long dwell = (DateUtil.getLongFromString(timestamp) - DateUtil.getLongFromString(nextTimestamp)) /1000;
            L.e(DateUtil.getLongFromString(timestamp) + "  " + nextTimestamp + " state " + dwell);
            String title = DateUtil.date2String(DateUtil.getLongFromString(locus.getTimestamp()), "dd日 " +
                    "HH:mm");
            // Examples: 45 s gives "0分45秒", 125 s gives "2分5秒", and 3725 s gives "1小时2分"
            // (3725/3600 = 1, 3725%3600 = 125, 125/60 = 2). Seconds are dropped once a dwell
            // reaches an hour.
            if (dwell < 60) {
                title += "\n停留  0分" + dwell + "秒";
            } else if (dwell < 3600) {
                title += "\n停留  " + dwell / 60 + "分" + dwell % 60 + "秒";
            } else {
                title += "\n停留  " + dwell / 3600 + "小时" + dwell % 3600 / 60 + "分";
            }
            markerOption.title(title);
        }

        // Type 1 marks a GPS point; every other type gets the LBS icon.
        if (locus.getType() == 1) {
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.img_gps_marker)));
        } else {
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.img_lbs_marker)));
        }

        aMap.addMarker(markerOption);
    }

    @Override
    public void onLocusData(String data) {//加载到地图数据
        fillData(data);
    }

    @Override
    public void addWatchFailed(String msg) {//用于显示网络错误
        showToast(msg);
        // Hides the loading panel and stops the seconds counter. The polling runnables are left
        // running.
        linearTip.setVisibility(View.GONE);
        HandlerUtil.removeRunable(timeCount);
    }

    @Override
    public void addWatchSuccess() {
    }

    @Override
    public void onImei(String imei) {
    }

    @Override
    public void onSatrtSearch() {
    }

    @Override
    public void gpsResult(WatchGpsInfoResult result) {//获取GPS信号信息
        txtGpsInfo.setVisibility(View.VISIBLE);
        // Shown only in GPS mode, because only GPS mode schedules GetGpsInfo.
        txtGpsInfo.setText("GPS信号强度：" + result.getQuality() + " 搜索到卫星：" + result
                .getWatch_star() + "个 追踪到卫星：" + result.getCatch_star() + "个");
    }

    @Override
    public void startActivityForResult() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The extra keys here must match the ones initView reads. For HIS, ext carries the day to
     * load.
     */
    public static Intent createIntent(Context context, String imei, int style, double ext) {
        Intent intent = new Intent(context, WatchLocusActivity.class);
        intent.putExtra("imei", imei);
        intent.putExtra("style", style);
        intent.putExtra("ext", ext);
        return intent;
    }

    /**
     * Runs on the main thread, so the map can be touched directly. Only "watch_locate" pushes for
     * this screen's imei are handled; all others are ignored.
     */
    public void onEventMainThread(MqttEvent event) {
        switch (event.getPush_type()) {
            case "watch_locate":
                if (imei.equals(event.getImei())) getMqttWatchLocatSuccess(event);
                break;
            default:
                break;
        }
    }
                                //当前位置的GPS信息 &&LBS信息
    private void getMqttWatchLocatSuccess(MqttEvent event) {
        L.e("type" + event.getLocus() + event.getAddress());
        latCurrent = new LatLng(event.getLat(), event.getLon());
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latCurrent));
        if (!moveBig) {
            moveBig = true;
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        }
        markerOptionCurrent.position(latCurrent);
        markerOptionCurrent.setFlat(true);
        markerOptionCurrent.draggable(true);

        // A fix with locus 1 also joins the track, but only when its type matches the screen's
        // mode (1 with GPS, 2 with LBS). At index 0, addMarkersTpMap reads index 1 as the next
        // entry for the dwell time.
        if (event.getLocus() == 1) {//定位
            if ((mStyle == GPS &event.getType() == 1)) {//定位gps
                WatchLocus locus = new WatchLocus();
                locus.setAddress(event.getAddress());
                locus.setTimestamp(event.getTimestamp()+"");
                locus.setType(event.getType());
                locus.setLat(event.getLat());
                locus.setLon(event.getLon());
                locusResults.add(0, locus);
                addMarkersTpMap(locus, 0);
            } else if (mStyle == LBS & event.getType() == 2) {
                WatchLocus locus = new WatchLocus();
                locus.setAddress(event.getAddress());
                locus.setTimestamp(event.getTimestamp()+"");
                locus.setType(event.getType());
                locus.setLat(event.getLat());
                locus.setLon(event.getLon());
                locusResults.add(0, locus);
                addMarkersTpMap(locus, 0);
            }
        }

        //显示当前位置标记和范围
        if (event.getType() == 1) {//gps信号
            if (mStyle == GPS) {
                if (markerCurrent != null) markerCurrent.remove();
                if (circle != null) circle.remove();
                markerOptionCurrent.icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_loc_gps));
                markerCurrent = aMap.addMarker(markerOptionCurrent);
                // A GPS fix gets a fixed 20 m circle, drawn as a translucent dark fill with no
                // stroke.
                circle = aMap.addCircle(new CircleOptions().center(latCurrent).radius(20).strokeColor(Color.argb(50, 1,
                        1, 1)).fillColor(Color.argb(50, 1, 1, 1)).strokeWidth(0));
                HandlerUtil.removeRunable(timeCount);
                linearTip.setVisibility(View.GONE);
            }
        } else {//lbs
            if (mStyle == LBS) {
                if (markerCurrent != null) markerCurrent.remove();
                if (circle != null) circle.remove();
                markerOptionCurrent.icon(BitmapDescriptorFactory.fromResource(R.mipmap.img_loc_lbs));
                markerCurrent = aMap.addMarker(markerOptionCurrent);
                // An LBS fix's circle uses half the reported radius; a reported 1000 gives a 500 m
                // circle.
                circle = aMap.addCircle(new CircleOptions().center(latCurrent).radius(event
                        .getRadius() / 2f).strokeColor(Color.argb(50, 1, 1, 1)).fillColor(Color
                        .argb(50, 1, 1, 1)).strokeWidth(0));

                HandlerUtil.removeRunable(timeCount);
                linearTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Each runnable reschedules itself, so it keeps firing until it is removed here. Without
        // this, the callbacks would still use the presenter and map after the screen is gone.
        HandlerUtil.removeRunable(requestRun);
        HandlerUtil.removeRunable(timeCount);
        HandlerUtil.removeRunable(getGpsInfo);
        EventBus.getDefault().unregister(this);
    }

/////////////////////////////////////////////////注册监听事件////////////////////////////////////////////////////////////////

    /**
     * 地图加载完成回调
     */
    public class MapLoad implements AMap.OnMapLoadedListener {
        @Override
        public void onMapLoaded() {
            // 缩放到14级
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        }
    }

    public class MarkerClick implements AMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(final Marker marker) {
            L.e("MarkerClick");
            // Returns false, so the map still runs its default click handling, such as showing the
            // marker's title.
            return false;
        }
    }

//////////////////////////////////////////////////runable//////////////////////////////////////////////////////////////


    //定时请求定位
    private class RequestLocate implements Runnable {
        @Override
        public void run() {
            // Reschedules itself before sending the request, so polling continues every 15 s until
            // onDestroy removes it.
            HandlerUtil.runOnUiThreadDelay(requestRun, REQUEST_DELAY);
            if (mStyle == GPS) {
                mWatchPresenter.loadRequestLocate(imei, "gps");
            } else if (mStyle == LBS) {
                mWatchPresenter.loadRequestLocate(imei, "lbs");
            }
        }
    }

    //获取GPS卫星信息
    private class GetGpsInfo implements Runnable {

        @Override
        public void run() {
            // Reschedules itself first, giving a satellite-info request every 5 s until onDestroy.
            HandlerUtil.runOnUiThreadDelay(getGpsInfo, GPS_INFO_DELAY);
            mWatchPresenter.loadWatchGpsInfo(imei);
        }
    }

    private class TimeCount implements Runnable {

        @Override
        public void run() {
            // Counts the tick and schedules the next one before updating the text; showTxtTip may
            // cancel that next tick.
            loadSecond++;
            HandlerUtil.runOnUiThreadDelay(timeCount, 1000);
            showTxtTip();
        }
    }


}

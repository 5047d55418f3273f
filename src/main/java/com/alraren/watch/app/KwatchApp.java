/*
 * Application subclass that sets up process-wide libraries once at startup and holds user and
 * device state that other code reads through the static instance. onCreate stores the context and
 * instance, then configures the image loader, ActiveAndroid and Logger. It next loads the session
 * fields from preferences, builds the Dagger network component, and last initializes Stetho,
 * TCAgent and FIR. startMqttService turns the stored groups and the user id into MQTT topic
 * filters and starts the push service with them. Screen metrics are fetched on first use and
 * cached.
 */
package com.alraren.watch.app;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import com.activeandroid.ActiveAndroid;
import com.facebook.stetho.Stetho;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.orhanobut.logger.Logger;
import com.tendcloud.tenddata.TCAgent;
import com.alraren.watch.app.dagger.AppModule;
import com.alraren.watch.app.dagger.component.DaggerNetComponent;
import com.alraren.watch.app.dagger.component.NetComponent;
import com.alraren.watch.app.net.mqtt.mqtt.MqttService;
import com.alraren.watch.app.ui.main.GroupDb.DevBeanData;
import com.alraren.watch.app.ui.main.GroupDb.GroupData;
import com.alraren.watch.app.ui.watch.bean.AddWatchNewUserResult;
import com.alraren.watch.app.utils.DbUtils;
import com.alraren.watch.app.utils.L;
import com.alraren.watch.app.utils.NetHelper;
import com.alraren.watch.app.utils.PreferencesUtil;

import im.fir.sdk.FIR;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KwatchApp extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static KwatchApp instance;
    private static Context mContext;
    private DisplayMetrics displayMetrics = null;
    /**
     * Starts as the empty string and is overwritten by initSession, which sets it to "" again when
     * no user info is stored.
     */
    private String session = "";
    private String my_user_id;
    private String my_user_name;
    private String userUrl;
    private String WatchImei;
    public String simPhone;
    public String success, fail;
    private NetComponent mNetComponent;
    /**
     * Starts as an empty list; the setter replaces the reference rather than copying into it, so
     * callers share whatever list they pass in.
     */
    private List<DevBeanData> mDevsBeans = new ArrayList<>();
    public WebView webView;

    /**
     * Public flag that no code in this class changes.
     */
    public boolean mqttConnected = false;

    public static synchronized KwatchApp getInstance() {
        return instance;
    }

    public String getSimPhone() {
        return simPhone;
    }

    public void setSimPhone(String simPhone) {
        this.simPhone = simPhone;
    }

    public String getWatchImei() {
        return WatchImei;
    }
    public void setWatchImei(String watchImei) {
        WatchImei = watchImei;
    }

    public String getSession() {
        return session;
    }

    public String getMy_user_id() {
        return my_user_id;
    }

    public String getMy_user_name() {
        return my_user_name;
    }

    public void setMy_user_name(String my_user_name) {
        this.my_user_name = my_user_name;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public List<DevBeanData> getmDevsBeans() {
        return mDevsBeans;
    }

    public void setmDevsBeans(List<DevBeanData> mDevsBeans) {
        this.mDevsBeans = mDevsBeans;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context and instance are set before any other setup step, so getContext and
        // getInstance already return them while those steps run.
        mContext = getApplicationContext();
        instance = this;
        initImageLoader(mContext);
        ActiveAndroid.initialize(this);
        Logger.init();
        // Runs before the injector is built, so the session fields are filled in by the time the
        // component exists.
        initSession();

        initializeInjector();

        Stetho.initializeWithDefaults(this);

        // Turns off TCAgent's own logging before init, then asks it to report uncaught exceptions.
        TCAgent.LOG_ON = false;
        TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", "yingyongbao");
        TCAgent.setReportUncaughtExceptions(true);

        FIR.init(this);
    }

    /**
     * 初始化session和user_id
     */
    public void initSession() {
        // TextUtils.isEmpty treats both null and "" as no stored user, and that case resets all
        // four fields to "". Otherwise the JSON is parsed with Gson into AddWatchNewUserResult.
        // Malformed JSON makes Gson throw instead of falling back to empty values. The method is
        // public, so it can be called again to reload the fields after the stored info changes.
        String myInfo = PreferencesUtil.getmy_infoByPreferences();
        if (TextUtils.isEmpty(myInfo)) {
            my_user_id = "";
            session = "";
            my_user_name = "";
            userUrl = "";

        } else {
            AddWatchNewUserResult user = new Gson().fromJson(myInfo,
                    AddWatchNewUserResult.class);
            my_user_id = user.getUser_id();
            session = user.getSession();
            my_user_name = user.getUser_name();
            userUrl = user.getUser_image_url();
        }
    }

    private void initializeInjector() {
        // Built once per process here; getNetComponent hands out this same instance.
        mNetComponent = DaggerNetComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }

    public static NetComponent getNetComponent(Context context) {
        // The cast requires the application context to be a KwatchApp; any other Application class
        // throws ClassCastException here.
        return ((KwatchApp)context.getApplicationContext()).mNetComponent;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate on production devices, so this disposal runs only in
        // emulated processes.
        ActiveAndroid.dispose();
    }

    public void initImageLoader(Context context) {
        L.e("initImag");
        // StorageUtils.getOwnCacheDirectory gives the imageloader/Cache folder, on external
        // storage when it can be used and otherwise under the app's own cache directory.
        File cacheDir = StorageUtils.getOwnCacheDirectory(
                getApplicationContext(), "imageloader/Cache");
        L.e("initIma" + cacheDir.getAbsolutePath());
        // The disk cache keeps at most 50 MB and 100 files, dropping the least recently used; a
        // cache given to the builder makes it ignore diskCacheSize and diskCacheFileCount.
        DiskCache diskCache;
        // The LruDiskCache constructor can throw IOException. In that case the image loader falls
        // back to an UnlimitedDiskCache in the same folder, which has no size or file-count limit.
        try {
            diskCache = new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 100);
        } catch (IOException e) {
            diskCache = new UnlimitedDiskCache(cacheDir);
        }
        // Decoded bitmaps for the memory cache are limited to 480x800, only one size per image URI
        // is kept in memory, loads are queued first-in first-out, and worker threads run at
        // NORM_PRIORITY - 2, which is 3.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
                .diskCache(diskCache)
                .diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }


    /**
     * Service开关的操作函数
     */
    public void startMqttService() {
        // Does nothing when NetHelper reports no connection or when no groups are stored, so the
        // push service is started only with at least one group topic.
        if (NetHelper.getInstance().isConnected()) {
            List<GroupData> datas = DbUtils.getAllGroups();
            if (datas != null && datas.size() > 0) {
                Log.e("DemoPushService", "getGroups and to start");
                MqttService.actionStart(instance, buildTopicNames(datas));
            }
        }
    }

    /**
     * 获取接口组
     */
    public  String[] buildTopicNames(List<GroupData> datas) {
        //build subscribe topic list
        String[] topics = new String[datas.size() + 1];

        // An empty list still gives a one-element array holding only the user topic; a null list
        // throws NullPointerException at datas.size().
        L.e(topics.length + "myid" + getMy_user_id());

        // Slot 0 is the user's own topic and slots 1..n are the groups, so the array is one longer
        // than the list. For example, two groups give three topics: alraren/user/<id>/#,
        // alraren/group/<g1>/# and alraren/group/<g2>/#. The trailing # covers every subtopic.
        topics[0] = "alraren/user/" + getMy_user_id() + "/#";

        // Index i - 1 maps array slot i back to list entry i - 1.
        for (int i = 1; i < topics.length; i++) {
            topics[i] = "alraren/group/" + String.valueOf(datas.get(i - 1).group_id) + "/#";
        }
        return topics;
    }

    /**
     * 此类是关于屏幕的方法
     */
    public float getScreenDensity() {
        // The first call caches the Resources DisplayMetrics object; later calls and the other two
        // getters reuse it unless setDisplayMetrics replaces it.
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.density;
    }

    public int getScreenHeight() {
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.widthPixels;
    }

    public void setDisplayMetrics(DisplayMetrics metrics) {
        displayMetrics = metrics;
    }

    /**
     * 手机像素转化
     */
    public int dip2px(float dpValue) {
        // Reads the density fresh on each call instead of using the cached metrics. Adding 0.5
        // rounds positive values to the nearest pixel: 11dp at density 1.5 gives 16.5 + 0.5 =
        // 17.0, so 17. Negative values truncate toward zero instead: -11dp gives -16.
        final float scale = KwatchApp.getInstance().getResources()
                .getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public String getCacheDirPath() {
        // Path of the app's internal cache directory, which is separate from the image loader's
        // cache folder.
        return getCacheDir().getAbsolutePath();
    }

    public static Context getContext() {
        // Null until onCreate has run.
        return mContext;
    }

}

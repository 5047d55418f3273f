/*
 * Downloads a file from the URL in an intent's "url" extra, saves it in external storage as an
 * .apk named by the URL's MD5, and opens the package installer on it. downLoadit sets the shared
 * "DownLoading" preference, runs a blocking HTTP GET and reports through one notification:
 * progress while bytes arrive, then success or failure. onFinish clears the flag after either
 * outcome. The preference is injected in onCreate, so that must happen before any intent is
 * handled.
 */
package com.alraren.watch.app.utils.download;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.widget.RemoteViews;

import com.ld.xgdjfir.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.alraren.watch.app.KwatchApp;
import com.alraren.watch.app.ui.main.activity.MainActivity;
import com.alraren.watch.app.utils.L;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.inject.Inject;

public class DownloadService extends IntentService {
    /**
     * Every notification this service posts uses this one id, so the success or failure notice
     * replaces the progress notice instead of adding a second one.
     */
    private static int NOTIFY_ID = 1;

    @Inject
    SharedPreferences mPreference;

    private NotificationManager mNotificationManager;
    /**
     * A SyncHttpClient, so get() blocks on the IntentService worker thread and every handler
     * callback runs before onHandleIntent returns.
     */
    private final AsyncHttpClient aClient;

    public DownloadService(String name) {
        super(name);
        aClient = new SyncHttpClient();
    }

    /**
     * The system uses this no-arg constructor to create the service; the class name becomes the
     * worker thread's name.
     */
    public DownloadService() {
        super(DownloadService.class.getName());
        aClient = new SyncHttpClient();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fills mPreference, which downLoadit reads straight away, so this must stay ahead of any
        // intent processing.
        KwatchApp.getNetComponent(this).inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        // IntentService hands over intents one at a time, so a second download request waits until
        // this one has finished.
        downLoadit(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void downLoadit(final String url) {
        // Set before the request starts and cleared in onFinish, so the flag is true for the whole
        // request.
        mPreference.edit().putBoolean("DownLoading", true).apply();
        // Fetched here rather than in onCreate; every notification method below needs this field
        // to be set first.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        L.e("http 开工" + url);
        aClient.get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                // A package that could not be written is not handed to the installer.
                if (saveFile(binaryData, getPath(getBaseContext(), url)) == null) {
                    createFailureNotification();
                    return;
                }
                // The path is recomputed from the URL on each call; getPath depends only on the
                // URL, so all three calls name the same file.
                installAPK(getPath(getBaseContext(), url));
                createSuccessNotification(getPath(getBaseContext(), url));
            }

            @Override
            public void onFinish() {
                L.e("onFinish");
                super.onFinish();

                // onFinish follows onSuccess and onFailure alike, so the flag is reset whatever
                // the outcome.
                mPreference.edit().putBoolean("DownLoading", false).apply();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                createFailureNotification();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Percent of totalSize, truncated: 512 of 2048 bytes gives 0.25 * 100 = 25.
                int count = (int) ((bytesWritten * 1.0 / totalSize) * 100);
                // Without a content length the total is given as 1, so no percent can be shown.
                if (bytesWritten <= totalSize) {
                    createNotification(count);
                }
            }
        });
    }

    private void createNotification(final int count) {
        Notification notification = getNotification();

        notification.icon = R.mipmap.app_ic;
        notification.when = System.currentTimeMillis();
        // FLAG_NO_CLEAR keeps the user from swiping the progress notification away while the
        // download runs.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        RemoteViews view = new RemoteViews(getPackageName(), R.layout.upgrade_dialog);
        // The bar's maximum is 100, matching the percent computed in onProgress.
        view.setProgressBar(R.id.download_bar, 100, count, false);
        notification.tickerText = "正在下载：" + getString(R.string.app_name);
        view.setTextViewText(R.id.download_tv, getString(R.string.app_name) + " 已下载 " + count + "%");
        notification.contentView = view;
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the progress notification opens MainActivity; request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent across updates.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        mNotificationManager.notify(NOTIFY_ID, notification);
    }

    private void createSuccessNotification(String path) {

        // Tapping the success notification opens the installer on the saved file, the same intent
        // installAPK starts directly.
        Intent notificationIntent = getInstallIntent(path);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.app_ic)
                .setWhen(System.currentTimeMillis())
                .setTicker(getString(R.string.app_name) + "下载完成")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_name) + "下载完成，点击安装")
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .getNotification();
        mNotificationManager.notify(NOTIFY_ID, notification);
    }

    private Intent getInstallIntent(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("file://" + path);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    private void createFailureNotification() {

        // No content intent is set, so tapping the failure notice only dismisses it through
        // auto-cancel.
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.app_ic)
                .setWhen(System.currentTimeMillis())
                .setTicker(getString(R.string.app_name) + "下载失败")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_name) + "下载失败")
                .setAutoCancel(true)
                .getNotification();
        mNotificationManager.notify(NOTIFY_ID, notification);
    }

    /**
     * 获取通知栏
     */
    private Notification getNotification() {
        // A bare Notification whose fields createNotification then sets directly, along with a
        // custom RemoteViews layout.
        Notification notification = new Notification();

        notification.icon = R.mipmap.app_ic;
        notification.when = System.currentTimeMillis();
        return notification;
    }

    public static String getPath(Context context, String url) {
        // A given URL always maps to the same file: the Kwatch/Apk directory, then the 32 hex
        // characters of md5(url), then .apk. A repeated download of that URL therefore overwrites
        // the earlier file.
        return Environment.getExternalStorageDirectory()
                + "/Kwatch/Apk/" + md5(url) + ".apk";
    }

    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
        // Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 gives 32
        // characters.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Integer.toHexString drops leading zeros, so bytes below 0x10 get a '0' first: 0x0A
            // gives "a", padded to "0a".
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    protected void installAPK(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://" + path);
        // NEW_TASK is required because a Service, not an Activity, starts the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    public File saveFile(byte[] data, String path) {

        File file = null;
        try {
            file = new File(path);
            // The parent directory is everything before the last separator; mkdirs creates any
            // missing levels of it.
            String dirPath = path.substring(0, path.lastIndexOf(File.separator));
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // createNewFile returns false when the file already exists; the stream below then
            // truncates and overwrites it.
            file.createNewFile();
            // try-with-resources closes the stream even when write throws.
            try (FileOutputStream fout = new FileOutputStream(file)) {
                fout.write(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from creating the directory through the write, yields null, and
            // onSuccess treats null as a failed download.
            file = null;
        }
        return file;
    }
}

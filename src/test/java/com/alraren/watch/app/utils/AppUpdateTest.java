/*
 * Tests the update path of the main screen. The v1/stub/version endpoint sets which version the
 * server offers and returns that package's download URL; a main-screen launch then either shows an
 * update dialog or not. DownloadService is run synchronously with handleIntent to store the
 * package, post notification 1 and start the installer. After each test the offer goes back to
 * version 8, which the second test expects to bring no dialog.
 */
package com.alraren.watch.app.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.alraren.watch.app.AppStartTest;
import com.alraren.watch.app.StubServer;
import com.alraren.watch.app.utils.download.DownloadService;
import com.ld.xgdjfir.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The main screen's version check, the download from the stand-in and the installer. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Before
    public void app() {
        // A fresh application for each test, as Robolectric makes one per test.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void offerThisBuildAgain() throws Exception {
        // Puts back the offer that brings no dialog, so a newer offer from one test does not leak
        // into the next.
        StubServer.call("v1/stub/version", new JSONObject().put("version", 8));
    }

    private static String offer(int version) throws Exception {
        // The answer's data.url is where the offered package is served.
        return StubServer.call("v1/stub/version", new JSONObject().put("version", version)).getJSONObject("data").getString("url");
    }

    /** Idles the main screen long enough for last_version to answer; the update dialog, if one came. */
    private static AlertDialog dialogAfterLaunch() throws Exception {
        AppStartTest.launch();
        // A 3-second real-time cap; returns null when no dialog came in that time.
        long end = System.currentTimeMillis() + 3000;
        StubServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null || System.currentTimeMillis() > end);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        String url = offer(9);
        // Granted first, so the positive button can start the download without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlertDialog dialog = dialogAfterLaunch();
        assertEquals(app.getString(R.string.main_update_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work, which starts the service.
        shadowOf(app.getMainLooper()).idle();

        Intent start = shadowOf(app).getNextStartedService();
        // Services started at launch may come first in the queue; skips ahead to DownloadService.
        while (start != null && !DownloadService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertEquals(url, start.getStringExtra("url"));
        // handleIntent runs the download on this thread, so its results can be checked right
        // after.
        Robolectric.buildIntentService(DownloadService.class, start).create().handleIntent();

        Intent installer = shadowOf(app).getNextStartedActivity();
        // Skips other started activities until the ACTION_VIEW installer intent.
        while (installer != null && !Intent.ACTION_VIEW.equals(installer.getAction())) {
            installer = shadowOf(app).getNextStartedActivity();
        }
        String path = DownloadService.getPath(app, url);
        // The installer gets the stored file's path as a file URI and the package MIME type.
        assertEquals("file://" + path, installer.getDataString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        try (InputStream served = new URL(url).openStream()) {
            // The stored file must match the served package byte for byte.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(Paths.get(path)));
        }
        // Notification id 1 carries the download result.
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertTrue(done.extras.getString(Notification.EXTRA_TEXT).endsWith("下载完成，点击安装"));
        // Defaulting to true makes a missing flag fail too; a finished download must clear it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("DownLoading", true));
    }

    @Test
    public void noOfferForTheSameVersionNorWhileADownloadRuns() throws Exception {
        // The default offer brings no dialog.
        assertNull(dialogAfterLaunch());
        offer(9);
        // With a newer version offered, a running download alone keeps the dialog away.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("DownLoading", true).apply();
        assertNull(dialogAfterLaunch());
    }

    @Test
    public void aPackageThatCannotBeStoredIsNotInstalled() throws Exception {
        String url = offer(9);
        // The folder the package would be stored in.
        File folder = new File(DownloadService.getPath(app, url)).getParentFile();
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // a file stands where the package folder goes
        // Runs the download directly, without the dialog.
        Robolectric.buildIntentService(DownloadService.class, new Intent(app, DownloadService.class).putExtra("url", url)).create().handleIntent();
        Notification failed = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertTrue(failed.extras.getString(Notification.EXTRA_TEXT).endsWith("下载失败"));
        // A failed store must not start the installer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadShowsTheFailureNotification() {
        // An address with no package behind it, so the download fails.
        Intent start = new Intent(app, DownloadService.class).putExtra("url", "https://app.watch-api.example:8080/download/none.apk");
        Robolectric.buildIntentService(DownloadService.class, start).create().handleIntent();
        Notification failed = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // The failure also ends in notification 1.
        assertTrue(failed.extras.getString(Notification.EXTRA_TEXT).endsWith("下载失败"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

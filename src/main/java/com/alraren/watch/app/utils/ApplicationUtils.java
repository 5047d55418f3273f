/*
 * Holds storage-state checks and a per-name cache of SharedPreferences. getSharedPreferences opens
 * a file once and returns the stored instance on later calls with the same name.
 * getSettingNamePreferences goes through it for the app's main settings file, using the
 * application instance.
 */
package com.alraren.watch.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.alraren.watch.app.KwatchApp;

import java.util.HashMap;
import java.util.Map;

public class ApplicationUtils {

  private static final String preferencesString = "XUNWATCH";

    /**
     * Same check as isExternalStorageAvailable: true only while external storage is mounted with
     * read-write access.
     */
    public static boolean isExitsSdcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isExternalStorageAvailable() {

        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private static final Map<String, SharedPreferences> sharedPreferencesMap = new HashMap<String, SharedPreferences>();

    @SuppressWarnings("deprecation")
    public static SharedPreferences getSharedPreferences(Context ctx,
                                                         String name, int mode) {
        SharedPreferences sharedPreferences = sharedPreferencesMap.get(name);
        if (sharedPreferences == null) {
            // Above API 10 the file is opened with MODE_MULTI_PROCESS so other processes see its
            // changes; older versions fall back to MODE_PRIVATE.
            if (Build.VERSION.SDK_INT > 10) {
                sharedPreferences = ctx.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
            } else {
                sharedPreferences = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
            }
            sharedPreferencesMap.put(name, sharedPreferences);
        }
        return sharedPreferences;
    }

  public static SharedPreferences getSettingNamePreferences() {
    return getSharedPreferences(KwatchApp.getInstance(), preferencesString,
                                Context.MODE_PRIVATE);
  }
}

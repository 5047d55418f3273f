/*
 * Stores small app settings in the shared preferences file named by
 * ApplicationUtils.preferencesString, fetched once when the class loads. It holds per-device
 * notify toggles, a my_info string and a group-and-watch update time.
 */
package com.alraren.watch.app.utils;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class PreferencesUtil {

  private static SharedPreferences sharedPreferences = ApplicationUtils
      .getSettingNamePreferences();

  private static String MY_INFO = "my_info";

  private static String NOTIFY_WATCH_STATE = "toggleNotify";

  /**
   * Whole epoch seconds as a long. The key is new: the old one held a rounded float, which getLong
   * cannot read.
   */
  private static String MYGROUPANDWATCHUPDATATIME = "my_group_watch_updata_time_s";

  /**
   * The IMEI itself is the key, so each device has its own toggle. apply writes in the background,
   * while the setters below commit synchronously.
   */
  public static void saveToggleState(String imei, boolean toggle) {
    sharedPreferences.edit().putBoolean(imei, toggle).apply();
  }

  public static boolean getToggleState(String imei) {
    return sharedPreferences.getBoolean(imei, false);
  }

  public static void setmy_infoToPreferences(String my_info) {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(MY_INFO, my_info);
    editor.commit();
  }

  public static String getmy_infoByPreferences() {
    // Null when never saved.
    return sharedPreferences.getString(MY_INFO, null);
  }



  public static void setMyGroupANdWatchUpDataTimeToPreferences(long time) {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putLong(MYGROUPANDWATCHUPDATATIME, time);
    editor.commit();
  }

  public static long getMyGroupANdWatchUpDataTimeByPreferences() {
    // 0 means no time has been saved yet.
    return sharedPreferences.getLong(MYGROUPANDWATCHUPDATATIME, 0);
  }

}

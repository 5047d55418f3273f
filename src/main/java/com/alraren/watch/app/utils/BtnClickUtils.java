/*
 * Filters repeated clicks using one timestamp shared by all callers.
 */
package com.alraren.watch.app.utils;

/**
 * 获取某项功能相邻两次点击之间的时间间隔
 */
public class BtnClickUtils {


  private BtnClickUtils() {
  }

  private static long mLastClickTime = 0;

  /**
   * 是否是快速点击，双击只响应一次; 当点击间隙大于500ms时，则不是快速连续点击
   */
  public static boolean isFastDoubleClick() {
    return isFastDoubleClick(500);
  }

  /**
   * 是否是快速点击; 当点击间隙大于param时，则不是快速连续点击
   * @param howLong
   */
  public static boolean isFastDoubleClick(long howLong){
    long time = System.currentTimeMillis();
    long timeD = time - mLastClickTime;
    boolean isFast = false;
    // The stamp moves only on an accepted click. Accepted at 1000 ms, a click at 1300 is rejected
    // and one at 1600 accepted. A click in the same millisecond counts as not fast.
    if (0 < timeD && timeD < howLong) {
      isFast =  true;
    } else {
      mLastClickTime = time;
    }
    return isFast;
  }

}

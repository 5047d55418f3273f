package com.alraren.watch.app.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of live activities, pushed in onCreate and popped in onDestroy by BaseActivity.
 */
public class AppManager {
    private static final Stack<Activity> ACTIVITIES = new Stack<>();

    public static void addActivity(Activity activity) {
        ACTIVITIES.add(activity);
    }

    public static void pop(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /** Finishes every activity above the newest one of class cls, which comes back to the front; nothing if none. */
    public static void Back2Activity(Class<?> cls) {
        int target = ACTIVITIES.size() - 1;
        while (target >= 0 && !ACTIVITIES.get(target).getClass().equals(cls)) {
            target--;
        }
        for (int i = ACTIVITIES.size() - 1; target >= 0 && i > target; i--) {
            ACTIVITIES.get(i).finish();
        }
    }
}

// Stand-in for the TalkingData analytics SDK (vendor jar, not on Maven Central): accepts the calls, reports nothing.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/** There is no analytics service to report to; with LOG_ON the calls are only logged. */
public final class TCAgent {
    private static final String TAG = "TCAgent";

    public static boolean LOG_ON = true;

    private TCAgent() {
    }

    public static void init(Context context, String appId, String channel) {
        if (LOG_ON) Log.d(TAG, "init " + context.getPackageName() + " appId=" + appId + " channel=" + channel);
    }

    public static void setReportUncaughtExceptions(boolean report) {
        if (LOG_ON) Log.d(TAG, "reportUncaughtExceptions=" + report);
    }
}

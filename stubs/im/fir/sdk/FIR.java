// Stand-in for the FIR / BugHD crash-report SDK (vendor AAR, own repository): accepts the call, reports nothing.
package im.fir.sdk;

import android.content.Context;
import android.util.Log;

/** There is no crash-report service to send to; crashes go to the log as usual. */
public final class FIR {
    private FIR() {
    }

    public static void init(Context context) {
        Log.i("FIR", "crash reporting not connected for " + context.getPackageName());
    }
}

// Stand-in for the outside utility library, which can't be had here:
// a small working replacement with only the members this project calls.
package com.startobj.util.log;

import android.util.Log;

/** android.util.Log, switched per call. */
public class SOLogUtil {

    /** Debug switch; the SDK sets it for test channels. */
    public static boolean mDebug;

    public static void i(String tag, String msg, boolean show) {
        if (show) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg, boolean show) {
        if (show) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg, boolean show) {
        if (show) {
            Log.e(tag, msg);
        }
    }
}

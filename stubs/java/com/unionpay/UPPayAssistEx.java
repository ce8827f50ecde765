// Stand-in for the UnionPay payment plugin, which can't be had here: a small working replacement
// with only the members this project calls. The plugin counts as not installed, so nothing is
// paid, unless a test says otherwise (setInstalledForTest).
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

/** Starts UnionPay payments through the plugin. */
public class UPPayAssistEx {

    private static final String TAG = "UPPayAssistEx";

    /** The pay_result an "installed" plugin answers with, chosen by a test; null: not installed. */
    private static String payResultForTest;

    /** For tests: the plugin counts as installed and answers payResult ("success", "fail", "cancel"); null resets. */
    public static void setInstalledForTest(String payResult) {
        payResultForTest = payResult;
    }

    public static boolean checkInstalled(Context context) {
        return payResultForTest != null;
    }

    /** There is no plugin to install here: logs the request only. */
    public static void installUPPayPlugin(Context context) {
        Log.i(TAG, "installUPPayPlugin: no UnionPay plugin can be installed here");
    }

    /**
     * Pays the order tn. Without the plugin nothing starts and -1 is returned. An installed plugin
     * answers, once the caller's current message is done, through the activity's
     * onActivityResult(10, RESULT_OK, data) with data's "pay_result" extra, and 0 is returned.
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        if (payResultForTest == null) {
            Log.i(TAG, "startPay: no UnionPay plugin, nothing paid");
            return -1;
        }
        Intent data = new Intent().putExtra("pay_result", payResultForTest);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                // onActivityResult is protected: the framework's own path to it is not open to a library.
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, 10, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        return 0;
    }
}

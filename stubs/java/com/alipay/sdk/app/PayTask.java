// Stand-in for the Alipay payment library, which can't be had here: a small working replacement
// with only the members this project calls. It answers unpaid (status 4000) unless a test sets
// another answer.
package com.alipay.sdk.app;

import android.app.Activity;

/** Runs an Alipay payment and returns its result string. */
public class PayTask {

    /** The answer a test chose; null for the default unpaid answer. */
    private static String resultForTest;

    public PayTask(Activity activity) {
    }

    /** For tests: pay returns this result string (e.g. "resultStatus={9000};memo={};result={}"); null resets. */
    public static void setResultForTest(String result) {
        resultForTest = result;
    }

    /** Returns {@code resultStatus={...};memo={...};result={...}}; nothing is paid here. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (resultForTest != null) {
            return resultForTest;
        }
        return "resultStatus={4000};memo={Alipay is not available here: nothing was paid};result={}";
    }
}

// Stand-in for the WeChat SDK, which can't be had here: a small working replacement with only the
// members this project calls. WeChat counts as not installed, so nothing is paid, unless a test
// says otherwise (setInstalledForTest).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/** Makes the connection to WeChat. */
public class WXAPIFactory {

    /** The errCode an "installed" WeChat answers with, chosen by a test; null: not installed. */
    private static Integer errCodeForTest;

    /** For tests: WeChat counts as installed and answers each pay request with errCode; null resets. */
    public static void setInstalledForTest(Integer errCode) {
        errCodeForTest = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            /** The request sent and not yet answered. */
            private PayReq pending;

            @Override
            public int getWXAppSupportAPI() {
                // 0x22000001 is the first level with WeChat Pay.
                return errCodeForTest == null ? 0 : 0x22000001;
            }

            @Override
            public boolean sendReq(PayReq req) {
                if (errCodeForTest == null) {
                    return false;
                }
                pending = req;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (pending == null || errCodeForTest == null) {
                    return false;
                }
                pending = null;
                BaseResp resp = new BaseResp();
                resp.errCode = errCodeForTest;
                handler.onResp(resp);
                return true;
            }
        };
    }
}

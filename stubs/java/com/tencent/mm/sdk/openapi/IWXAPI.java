// Stand-in for the WeChat SDK, which can't be had here: a small working replacement with only the
// members this project calls. WeChat counts as not installed, so nothing is paid, unless a test
// says otherwise (WXAPIFactory.setInstalledForTest).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

/** The app's connection to WeChat, made by WXAPIFactory. */
public interface IWXAPI {

    /** The installed WeChat's API level; 0 when WeChat is not installed. */
    int getWXAppSupportAPI();

    /** Hands the request to WeChat; false when WeChat can't take it. */
    boolean sendReq(PayReq req);

    /** Delivers WeChat's answer carried by the intent to the handler; false when there is none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

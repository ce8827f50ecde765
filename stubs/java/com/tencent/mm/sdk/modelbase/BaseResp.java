// Stand-in for the WeChat SDK, which can't be had here: a small working replacement with only the
// members this project calls. WeChat counts as not installed, so nothing is paid, unless a test
// says otherwise (WXAPIFactory.setInstalledForTest).
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request. */
public class BaseResp {

    /** 0 success, -1 failure, -2 cancelled by the user. */
    public int errCode;
}

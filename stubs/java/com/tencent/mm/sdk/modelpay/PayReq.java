// Stand-in for the WeChat SDK, which can't be had here: a small working replacement with only the
// members this project calls. WeChat counts as not installed, so nothing is paid, unless a test
// says otherwise (WXAPIFactory.setInstalledForTest).
package com.tencent.mm.sdk.modelpay;

/** A WeChat Pay request, filled from the server's pay params. */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}

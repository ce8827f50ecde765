// Stand-in for the WeChat SDK, which can't be had here: a small working replacement with only the
// members this project calls. WeChat counts as not installed, so nothing is paid, unless a test
// says otherwise (WXAPIFactory.setInstalledForTest).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** Receives WeChat's answers through IWXAPI.handleIntent. */
public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}

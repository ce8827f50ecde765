/*
 * Concrete singleton of the SDK. getInstance creates it lazily on the first call and only then
 * sets SOLogUtil debug logging from the test channel flag.
 */
package com.valtavo.msdk;

import com.startobj.util.log.SOLogUtil;
import app.config.AppConfigManager;

public class XiPuSDK extends BXiPuSDK {

    private static final String TAG = XiPuSDK.class.getName();
    private static XiPuSDK kwSDK = null;

    private XiPuSDK() {
    }

    public static XiPuSDK getInstance() {
        if (null == kwSDK) {
            kwSDK = new XiPuSDK();
            SOLogUtil.mDebug = AppConfigManager.isTestChannel();
        }
        return kwSDK;
    }
}

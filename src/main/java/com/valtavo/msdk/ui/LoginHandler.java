package com.valtavo.msdk.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String findPasswordUrl = AppConfigManager.instance.getFindPasswordUrl(activity);
		if (!TextUtils.isEmpty(findPasswordUrl)) {
			activity.postShowLogin();
			AppConfigManager.instance.dismissLoading();
		} else {
			activity.fetchAppConfig();
		}
    }
}

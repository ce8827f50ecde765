/*
 * Decides, on any message regardless of its what value, whether configuration is usable. A stored
 * non-empty find-password URL shows the login view and dismisses loading; otherwise the activity
 * fetches the app config again.
 */
package com.valtavo.msdk.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.config.AppConfigManager;

class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String findPasswordUrl = AppConfigManager.getFindPasswordUrl(activity);
		if (!TextUtils.isEmpty(findPasswordUrl)) {
			activity.postShowLogin();
			AppConfigManager.dismissLoading();
		} else {
			activity.fetchAppConfig();
		}
    }
}

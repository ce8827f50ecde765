/*
 * Handles the reply to a request for an SMS verification code. A non-empty decoded reply starts
 * the activity's countdown timer, disables the send-code text on both the register and bind views,
 * and toasts the first element as the server's message. Errors toast either the server message or
 * the generic text. onFinished dismisses loading.
 */
package com.valtavo.msdk.ui;

import app.config.AppConfigManager;
import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.http.SOCallBack;
import com.startobj.util.http.SOJsonMapper;
import com.startobj.util.http.SOServertReturnErrorException;
import com.startobj.util.log.SOLogUtil;
import com.startobj.util.toast.SOToastUtil;

class SmsCodeCallBack implements SOCallBack.SOCommonCallBack {
	final LoginActivity activity;

	SmsCodeCallBack(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		handleSmsSent((String) result);
	}

	public void handleSmsSent(String result) {
		try {
			String[] data = SOJsonMapper.fromJson(result);
			SOLogUtil.i(LoginActivity.LOG_TAG, data.toString(), AppConfigManager.isTestChannel());
			if (data.length != 0) {
				// Both send-code texts are disabled, not just the one tapped, since they share
				// this one countdown timer.
				activity.countDownTimer.start();
				activity.registerSendCodeText.setEnabled(false);
				activity.bindSendCodeText.setEnabled(false);
				// data[0] is shown as the message; data[1] is not read here.
				SOToastUtil.toastShow(activity, data[0]);
			}
		} catch (Exception e) {
			SOLogUtil.i(LoginActivity.LOG_TAG, e.toString(), AppConfigManager.isTestChannel());
			if (e instanceof SOServertReturnErrorException) {
				SOToastUtil.toastShow(activity, e.getMessage());
			} else {
				SOToastUtil.toastShow(activity, SOCommonUtil.S(activity, "xp_tip_server_error"));
			}
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpError(Throwable t, boolean isOnCallback) {
		SOToastUtil.toastShow(activity, SOCommonUtil.S(activity, "xp_tip_server_error"));
	}

	@Override
	public void onCodeError(SOCallBack.CodeErrorException e) {
		SOToastUtil.toastShow(activity, SOCommonUtil.S(activity, "xp_tip_server_error"));
	}

	@Override
	public void onFinished() {
		AppConfigManager.dismissLoading();
	}
}

/*
 * Handles the server reply to a phone-binding request made from the login screen. A non-empty
 * decoded reply records the phone on the current user, saves that user again, clears its bind
 * reminder and shows the announcement. A server-returned error shows its own message, and any
 * other failure shows the generic server-error text. onFinished dismisses the loading indicator.
 */
package com.valtavo.msdk.ui;

import app.config.AppConfigManager;
import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.http.SOCallBack;
import com.startobj.util.http.SOJsonMapper;
import com.startobj.util.http.SOServertReturnErrorException;
import com.startobj.util.log.SOLogUtil;
import com.startobj.util.toast.SOToastUtil;

class BindPhoneCallBack implements SOCallBack.SOCommonCallBack {
	final LoginActivity activity;
	/**
	 * Phone number that was submitted; it is written to the user only after the server reply
	 * decodes to a non-empty array.
	 */
	private final String phone;

	BindPhoneCallBack(LoginActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onSuccess(Object result) {
		handleBindPhone((String) result);
	}

	public void handleBindPhone(String result) {
		try {
			String[] data = SOJsonMapper.fromJson(result);
			SOLogUtil.i(LoginActivity.LOG_TAG, data.toString(), AppConfigManager.isTestChannel());
			if (data.length != 0) {
				// Set before addCurrentUserToList so the saved entry already carries the new
				// phone.
				AppConfigManager.getCurrentUser().setPhone(phone);
				AppConfigManager.addCurrentUserToList(activity);
				AppConfigManager.clearBindPhoneRemindTime(activity, AppConfigManager.getCurrentUser().getUsername());
				activity.showAnnouncement(AppConfigManager.getCurrentUser());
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

/*
 * Handles the server's answer to a username change on the login screen. A non-empty parsed answer
 * clears the old name's remind times, renames the current user, stores it in the account list,
 * sets a bind-phone remind under the new name and shows the announcement. Any failure only toasts
 * a message. The loading dialog closes in onFinished, whatever the outcome.
 */
package com.valtavo.msdk.ui;

import app.config.AppConfigManager;
import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.http.SOCallBack;
import com.startobj.util.http.SOJsonMapper;
import com.startobj.util.http.SOServertReturnErrorException;
import com.startobj.util.log.SOLogUtil;
import com.startobj.util.toast.SOToastUtil;

class ChangeUsernameCallBack implements SOCallBack.SOCommonCallBack {
	final LoginActivity activity;
	private final String username;

	ChangeUsernameCallBack(LoginActivity activity, String username) {
		this.activity = activity;
		this.username = username;
	}

	@Override
	public void onSuccess(Object result) {
		handleUsernameChange((String) result);
	}

	public void handleUsernameChange(String result) {
		try {
			String[] data = SOJsonMapper.fromJson(result);
			// An empty parsed array leaves the user, the account list and the remind times
			// untouched, and nothing shows.
			if (data.length != 0) {
				// The old name is read before setUsername because the remind times are stored
				// under it.
				String oldusername = AppConfigManager.getCurrentUser().getUsername();
				AppConfigManager.clearChangeUsernameRemindTime(activity, oldusername);
				Long bindPhoneRemindTime = AppConfigManager.getBindPhoneRemindTime(activity, oldusername);
				if (bindPhoneRemindTime != 0) {
					AppConfigManager.clearBindPhoneRemindTime(activity, oldusername);
				}
				AppConfigManager.getCurrentUser().setUsername(username);
				AppConfigManager.addCurrentUserToList(activity);
				AppConfigManager.setBindPhoneRemindTime(activity, AppConfigManager.getCurrentUser().getUsername());
				activity.showAnnouncement(AppConfigManager.getCurrentUser());
			}
		} catch (Exception e) {
			SOLogUtil.i(LoginActivity.LOG_TAG, e.toString(), AppConfigManager.isTestChannel());
			// A server-reported error shows the server's own message, while any other exception,
			// such as a parse failure, shows the generic server-error text.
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

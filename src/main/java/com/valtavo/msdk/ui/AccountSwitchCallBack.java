package com.valtavo.msdk.ui;

import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.http.SOCallBack;
import com.startobj.util.http.SOJsonMapper;
import com.startobj.util.http.SOServertReturnErrorException;
import com.startobj.util.log.SOLogUtil;
import com.startobj.util.toast.SOToastUtil;

class AccountSwitchCallBack implements SOCallBack.SOCommonCallBack {
	final LoginActivity activity;
	private final String username;

	AccountSwitchCallBack(LoginActivity activity, String username) {
		this.activity = activity;
		this.username = username;
	}

	@Override
	public void onSuccess(Object arg0) {
		handleLogin((String) arg0);
	}

	public void handleLogin(String result) {
		try {
			String[] data = SOJsonMapper.fromJson(result);
			if (data.length != 0) {
				String oldusername = AppConfigManager.instance.getCurrentUser().getUsername();
				AppConfigManager.instance.clearChangeUsernameRemindTime(activity, oldusername);
				Long bindPhoneRemindTime = AppConfigManager.instance.getBindPhoneRemindTime(activity, oldusername);
				if (bindPhoneRemindTime.longValue() != 0) {
					AppConfigManager.instance.clearBindPhoneRemindTime(activity, oldusername);
				}
				AppConfigManager.instance.getCurrentUser().setUsername(username);
				AppConfigManager.instance.addCurrentUserToList(activity);
				AppConfigManager.instance.setBindPhoneRemindTime(activity, AppConfigManager.instance.getCurrentUser().getUsername(), new Long[]{});
				activity.showAnnouncement(AppConfigManager.instance.getCurrentUser());
			}
		} catch (Exception e) {
			SOLogUtil.i(LoginActivity.LOG_TAG, e.toString(), AppConfigManager.instance.isTestChannel());
			if (e instanceof SOServertReturnErrorException) {
				SOToastUtil.toastShow(activity, e.getMessage());
			} else {
				SOToastUtil.toastShow(activity, SOCommonUtil.S(activity, "xp_tip_server_error"));
			}
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpError(Throwable arg0, boolean arg1) {
		SOToastUtil.toastShow(activity, SOCommonUtil.S(activity, "xp_tip_server_error"));
	}

	@Override
	public void onCodeError(SOCallBack.CodeErrorException arg0) {
		SOToastUtil.toastShow(activity, SOCommonUtil.S(activity, "xp_tip_server_error"));
	}

	@Override
	public void onFinished() {
		AppConfigManager.instance.dismissLoading();
	}
}

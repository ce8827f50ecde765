/*
 * Handles the login reply: decodes the body, stores the bind and upgrade flags on the activity,
 * builds the user entity with the typed username and password, and makes it the current user. It
 * then saves that user to the user list, stores the ball menus and keeps the announcement on the
 * activity. onFinished dismisses loading and hands userEntity to activity.onUserLoggedIn.
 */
package com.valtavo.msdk.ui;

import app.config.AppConfigManager;
import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.http.SOCallBack;
import com.startobj.util.http.SOJsonMapper;
import com.startobj.util.http.SOServertReturnErrorException;
import com.startobj.util.log.SOLogUtil;
import com.startobj.util.toast.SOToastUtil;
import com.valtavo.msdk.entity.AnnouncementEntity;
import com.valtavo.msdk.entity.UserEntity;

import org.json.JSONObject;

class LoginResultCallBack implements SOCallBack.SOCommonCallBack {
	final LoginActivity activity;
	private final String password;
	private final String username;
	/**
	 * Filled only by a successful parse; onFinished passes its current value, which is null if
	 * parsing never reached the assignment.
	 */
	private UserEntity userEntity;

	LoginResultCallBack(LoginActivity activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess(Object result) {
		handleUserInfo((String) result);
	}

	public void handleUserInfo(String result) {
		try {
			String[] data = SOJsonMapper.fromJson(result);
			SOLogUtil.i(LoginActivity.LOG_TAG, data.toString(), AppConfigManager.isTestChannel());
			if (data.length != 0) {
				JSONObject body = new JSONObject(data[1]);
				// All five keys are read with getString, which throws JSONException when one is
				// missing, so a partial body skips every later step and shows the generic error.
				String userentity = body.getString("userentity"); // 用户基本信息
				String center = body.getString("center"); // 小球相关信息
				String notification = body.getString("notification"); // 弹出UI
				activity.bindPhoneFlag = body.getString("needbind");
				activity.changeUsernameFlag = body.getString("need_upgrade");
				userEntity = activity.gson.fromJson(userentity, new LoginUserEntityToken(this).getType());
				// Username and password come from what was typed, overriding any values in the
				// server entity.
				userEntity.setUsername(username);
				userEntity.setPassword(password);
				AppConfigManager.setCurrentUser(userEntity);
				AppConfigManager.addCurrentUserToList(activity);
				AppConfigManager.setBallMenus(activity.gson.fromJson(center, new LoginBallMenuListToken(this).getType()));
				activity.announcement = activity.gson.fromJson(notification, AnnouncementEntity.class);
			}
		} catch (Exception e) {
			// Logs at error level with the flag fixed to true, unlike the test-channel check used
			// by the other callbacks.
			SOLogUtil.e(LoginActivity.LOG_TAG, e.toString(), true);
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
		activity.onUserLoggedIn(userEntity);
	}
}

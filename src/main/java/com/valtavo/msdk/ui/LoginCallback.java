/*
 * Handles the server reply to a login made with typed credentials. onSuccess parses the reply and
 * stores the user, with the entered username and password, as the current user and in the saved
 * list. It also passes on the menu list and the announcement. onFinished then hides the loading
 * view and hands the parsed user, or null, to LoginActivity. Errors only show a toast.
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

class LoginCallback implements SOCallBack.SOCommonCallBack {

	final LoginActivity activity;
	private final String password;
	private final String username;

	/**
	 * Set only when parsing succeeds; otherwise it stays null and onFinished passes that null on
	 * as is.
	 */
	private UserEntity userEntity;

	LoginCallback(LoginActivity activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess(Object result) {
		handleLoginResponse((String) result);
	}

	public void handleLoginResponse(String result) {
		try {
			// The payload JSON is read from the second entry of the split reply, and an empty
			// array skips every update below.
			String[] resultStr = SOJsonMapper.fromJson(result);
			SOLogUtil.i(LoginActivity.LOG_TAG, resultStr.toString(), AppConfigManager.isTestChannel());
			if (resultStr.length != 0) {
				JSONObject resultObject = new JSONObject(resultStr[1]);
				String userEntityStr = resultObject.getString("userentity");
				String ballMenuStr = resultObject.getString("center");
				String announcementStr = resultObject.getString("notification");

				// The phone-binding and username-upgrade flags are stored on the activity as raw
				// strings.
				activity.bindPhoneFlag = resultObject.getString("needbind");
				activity.changeUsernameFlag = resultObject.getString("need_upgrade");
				userEntity = activity.gson.fromJson(userEntityStr, new LoginUserTypeToken(this).getType());
				// The typed username and password overwrite whatever the parsed entity carried
				// before the user is saved.
				userEntity.setUsername(username);
				userEntity.setPassword(password);
				AppConfigManager.setCurrentUser(userEntity);
				AppConfigManager.addCurrentUserToList(activity);

				AppConfigManager.setBallMenus(activity.gson.fromJson(ballMenuStr, new BallMenuListTypeToken(this).getType()));
				activity.announcement = activity.gson.fromJson(announcementStr, AnnouncementEntity.class);
			}

		} catch (Exception e) {
			// Any failure lands here, such as a missing key or bad JSON; only the toast text
			// differs.
			SOLogUtil.e(LoginActivity.LOG_TAG, e.toString(), true);
			// A SOServertReturnErrorException has its own message shown to the user, and
			// everything else shows the generic server error.
			if (e instanceof SOServertReturnErrorException) {
				SOToastUtil.toastShow(activity, e.getMessage());
			} else {
				SOToastUtil.toastShow(activity, SOCommonUtil.S(activity, "xp_tip_server_error"));
			}
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpError(Throwable t, boolean strictMode) {
		// Network and status-code errors both show the generic server error text.
		SOToastUtil.toastShow(activity, SOCommonUtil.S(activity, "xp_tip_server_error"));
	}

	@Override
	public void onCodeError(SOCallBack.CodeErrorException errorException) {
		SOToastUtil.toastShow(activity, SOCommonUtil.S(activity, "xp_tip_server_error"));
	}

	@Override
	public void onFinished() {
		AppConfigManager.dismissLoading();
		activity.onUserLoggedIn(userEntity);
	}
}

/*
 * Parses the app configuration reply and stores each setting through AppConfigManager, then
 * signals the activity's configHandler with message 0 from onFinished. Failures are only logged,
 * with no toast. Every outcome, including HTTP and code errors, ends in the same handler signal,
 * so the handler decides what to do from whatever settings are stored.
 */
package com.valtavo.msdk.ui;

import android.text.TextUtils;

import app.config.AppConfigManager;
import com.startobj.util.http.SOCallBack;
import com.startobj.util.http.SOJsonMapper;
import com.startobj.util.log.SOLogUtil;

import org.json.JSONObject;

class ConfigCallBack implements SOCallBack.SOCommonCallBack {
	final LoginActivity activity;

	ConfigCallBack(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		parseConfig((String) result);
	}

	public void parseConfig(String result) {
		try {
			String[] data = SOJsonMapper.fromJson(result);
			SOLogUtil.i(LoginActivity.LOG_TAG, data.toString(), AppConfigManager.isTestChannel());
			if (data.length != 0) {
				// The second element of the decoded array holds the JSON body.
				JSONObject body = new JSONObject(data[1]);
				// These optional keys overwrite a stored value only when present; an absent key
				// keeps the previous value.
				if (body.has("password_url")) {
					AppConfigManager.setFindPasswordUrl(activity, body.getString("password_url"));
				}
				if (body.has("agreement_url")) {
					AppConfigManager.setAgreementUrl(activity, body.getString("agreement_url"));
				}
				if (body.has("pay_url")) {
					AppConfigManager.setPayUrl(activity, body.getString("pay_url"));
				}
				if (body.has("use_randname")) {
					AppConfigManager.setUseRandName(activity, body.getString("use_randname"));
				}
				if (body.has("randname_prefix")) {
					AppConfigManager.setRandNamePrefix(activity, body.getString("randname_prefix"));
				}
				if (body.has("notice")) {
					AppConfigManager.setNotices(activity, body.getString("notice"));
				}
				// Unlike the optional keys, the suggest and help URLs are always written: the URL
				// is stored only when its show flag is exactly "1" and the URL is non-empty,
				// otherwise "" is stored. Example: show_help "0" with help_url set stores "" as
				// the help URL.
				String newGameUrl = "";
				if (body.has("show_suggest") && "1".equals(body.getString("show_suggest")) && body.has("suggest_url") && !TextUtils.isEmpty(body.getString("suggest_url"))) {
					newGameUrl = body.getString("suggest_url");
				}
				AppConfigManager.setNewGameUrl(activity, newGameUrl);
				String helpUrl = "";
				if (body.has("show_help") && "1".equals(body.getString("show_help")) && body.has("help_url") && !TextUtils.isEmpty(body.getString("help_url"))) {
					helpUrl = body.getString("help_url");
				}
				AppConfigManager.setHelpUrl(activity, helpUrl);
			}
		} catch (Exception e) {
			SOLogUtil.i(LoginActivity.LOG_TAG, e.toString(), AppConfigManager.isTestChannel());
			e.printStackTrace();
		}
	}

	@Override
	public void onHttpError(Throwable t, boolean isOnCallback) {
		SOLogUtil.i(LoginActivity.LOG_TAG, t.toString(), AppConfigManager.isTestChannel());
	}

	@Override
	public void onCodeError(SOCallBack.CodeErrorException e) {
		SOLogUtil.i(LoginActivity.LOG_TAG, e.toString(), AppConfigManager.isTestChannel());
	}

	@Override
	public void onFinished() {
		// Sends the signal whether parsing succeeded or not.
		activity.configHandler.sendEmptyMessage(0);
	}
}

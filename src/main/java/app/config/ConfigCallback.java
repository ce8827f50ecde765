/*
 * Receives the config endpoint's reply for fetchConfig and saves each recognised setting through
 * AppConfigManager's setters. Errors of any kind are only logged, with logging gated by
 * isTestChannel, so previously stored values stay in effect.
 */
package app.config;

import android.app.Activity;
import android.text.TextUtils;

import com.startobj.util.http.SOCallBack;
import com.startobj.util.http.SOJsonMapper;
import com.startobj.util.log.SOLogUtil;

import org.json.JSONObject;

class ConfigCallback implements SOCallBack.SOCommonCallBack {
	private final Activity activity;

	ConfigCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object obj) {
		// The payload is cast to String here, so a non-String result throws before parseConfig's
		// catch can handle it.
		parseConfig((String) obj);
	}

	@Override
	public void onHttpError(Throwable ex, boolean isOnCallback) {
		SOLogUtil.i(AppConfigManager.TAG, ex.toString(), AppConfigManager.isTestChannel());
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onCodeError(SOCallBack.CodeErrorException ex) {
		SOLogUtil.i(AppConfigManager.TAG, ex.toString(), AppConfigManager.isTestChannel());
	}

	public void parseConfig(String config) {
		try {
			String[] params = SOJsonMapper.fromJson(config);
			SOLogUtil.i(AppConfigManager.TAG, params.toString(), AppConfigManager.isTestChannel());
			if (params.length != 0) {
				// Only params[1] is read as the config JSON; an array of length 1 throws an index
				// error, which the catch below logs.
				JSONObject jsonObject = new JSONObject(params[1]);
				// Keys missing from the reply leave their stored values untouched.
				if (jsonObject.has("password_url")) {
					AppConfigManager.setFindPasswordUrl(activity, jsonObject.getString("password_url"));
				}
				if (jsonObject.has("agreement_url")) {
					AppConfigManager.setAgreementUrl(activity, jsonObject.getString("agreement_url"));
				}
				if (jsonObject.has("pay_url")) {
					AppConfigManager.setPayUrl(activity, jsonObject.getString("pay_url"));
				}
				if (jsonObject.has("use_randname")) {
					AppConfigManager.setUseRandName(activity, jsonObject.getString("use_randname"));
				}
				if (jsonObject.has("randname_prefix")) {
					AppConfigManager.setRandNamePrefix(activity, jsonObject.getString("randname_prefix"));
				}
				if (jsonObject.has("notice")) {
					AppConfigManager.setNotices(activity, jsonObject.getString("notice"));
				}
				// The suggest URL is kept only when show_suggest is "1" and suggest_url is
				// non-empty; otherwise "" is stored, which clears it. For example, show_suggest
				// "0" stores "" whatever suggest_url holds.
				AppConfigManager.setNewGameUrl(activity,
						jsonObject.has("show_suggest") && "1".equals(jsonObject.getString("show_suggest"))
								&& jsonObject.has("suggest_url")
								&& !TextUtils.isEmpty(jsonObject.getString("suggest_url"))
										? jsonObject.getString("suggest_url") : "");
				// The same rule applies to help: show_help must be "1" and help_url non-empty, or
				// the stored help URL is cleared.
				AppConfigManager.setHelpUrl(activity,
						jsonObject.has("show_help") && "1".equals(jsonObject.getString("show_help"))
								&& jsonObject.has("help_url") && !TextUtils.isEmpty(jsonObject.getString("help_url"))
										? jsonObject.getString("help_url") : "");
			}
		} catch (Exception ex) {
			SOLogUtil.i(AppConfigManager.TAG, ex.toString(), AppConfigManager.isTestChannel());
			ex.printStackTrace();
		}
	}
}

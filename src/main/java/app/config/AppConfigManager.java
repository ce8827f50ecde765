/*
 * Holds the SDK's process-wide state in static fields and persists settings in the private
 * "kwd_info" SharedPreferences file. loadMetaData reads the channel, app id, secret and wx app id
 * from manifest meta-data. buildDeviceParams and fetchConfig then post device details with those
 * values to the config endpoint, and ConfigCallback writes the reply back through the setters
 * here. Saved accounts are kept as encrypted JSON in two copies, one internal and one external;
 * loadUserList reads them and saveUserList rewrites both whenever the list changes. Call
 * loadMetaData before buildDeviceParams or fetchConfig, otherwise channel and app id are null.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.device.SODeviceEntity;
import com.startobj.util.device.SODeviceUtils;
import com.startobj.util.file.SOFileUtil;
import com.startobj.util.http.SOHttpConnection;
import com.startobj.util.http.SORequestParams;
import com.startobj.util.toast.SOToastUtil;
import com.valtavo.msdk.custom.view.LoadingDialog;
import com.valtavo.msdk.entity.BallMenuEntity;
import com.valtavo.msdk.entity.NoticeEntity;
import com.valtavo.msdk.entity.UserEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppConfigManager {
	protected static final String TAG = AppConfigManager.class.getName();

	/**
	 * appId, appSecret, channel and wxAppId are assigned only by loadMetaData; they stay null
	 * until it runs.
	 */
	private static String appId;
	private static String appSecret;
	private static String channel;
	/**
	 * sessionId and sessionKey are only assigned through their setters; nothing in this class
	 * reads them itself.
	 */
	private static String sessionId;
	public static String sdkToken;
	/**
	 * Replaced on every buildDeviceParams call, so it holds the most recently collected device
	 * snapshot.
	 */
	public static SODeviceEntity deviceInfo;
	private static UserEntity currentUser;
	/**
	 * The dialog most recently created by showLoadingDialog; dismissLoading cancels it but leaves
	 * the reference in place.
	 */
	public static LoadingDialog loadingDialog;
	/**
	 * In-memory copy of the saved accounts; loadUserList and setUserList replace it wholesale, and
	 * saveUserList mirrors it to disk.
	 */
	private static List<UserEntity> userList = new ArrayList<UserEntity>();
	/**
	 * Kept only in memory; setBallMenus replaces it and nothing here persists it.
	 */
	private static List<BallMenuEntity> ballMenus = new ArrayList<BallMenuEntity>();
	private static String sessionKey;
	private static String wxAppId;

	/**
	 * Each missing required value shows its own toast, and loading carries on with the next value.
	 */
	public static void loadMetaData(Context context) {
		if (!SOCommonUtil.hasContext(context)) {
			return;
		}

		ApplicationInfo appInfo = null;
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("kw_channel");
			// A channel of "test" in any letter case counts as unconfigured, the same rule
			// isTestChannel uses.
			if (TextUtils.isEmpty(channel) || "test".equals(channel.toLowerCase())) {
				SOToastUtil.toastShow(context, "此信息未配置[渠道标记:kw_channel]时提示");
			}
			appId = appInfo.metaData.getString("xp_appid");
			if (TextUtils.isEmpty(appId)) {
				SOToastUtil.toastShow(context, "此信息未配置[游戏ID:xp_appid]时提示");
			}
			appSecret = appInfo.metaData.getString("xp_appsecret");
			if (TextUtils.isEmpty(appSecret)) {
				SOToastUtil.toastShow(context, "此信息未配置[游戏密钥:xp_appsecret]时提示");
			}
			// The wx app id is optional, so no warning is shown when it is absent.
			wxAppId = appInfo.metaData.getString("xp_wx_appid");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Besides returning the map, this overwrites the static deviceInfo snapshot. The "channel"
	 * entry comes from loadMetaData and is null if that has not run.
	 */
	public static HashMap<String, String> buildDeviceParams(Activity activity) {
		deviceInfo = SODeviceUtils.acquireDeviceInfo(activity);

		HashMap<String, String> infoParams = new HashMap<String, String>();
		infoParams.put("manufacturer", deviceInfo.getManufacturer());
		infoParams.put("model", deviceInfo.getModel());
		infoParams.put("serial", deviceInfo.getSerial());
		infoParams.put("mac_address", deviceInfo.getMacAddress());
		infoParams.put("imei", deviceInfo.getImei1());
		infoParams.put("imei2", deviceInfo.getImei2());
		infoParams.put("network", deviceInfo.getNetwork());
		infoParams.put("os_version", deviceInfo.getOSVersion());
		infoParams.put("screen", deviceInfo.getScreen());
		infoParams.put("android_id", deviceInfo.getAndroidID());
		infoParams.put("phone", deviceInfo.getPhone());
		infoParams.put("kid", deviceInfo.getKid());
		infoParams.put("channel", getChannel());
		// The SDK version and code are fixed strings; they are not read from the device.
		infoParams.put("sdk_version", "v1");
		infoParams.put("sdk_code", "3");
		infoParams.put("app_version_code", String.valueOf(deviceInfo.getVersionCode()));
		infoParams.put("app_version_name", deviceInfo.getVersionName());
		infoParams.put("package_name", deviceInfo.getPackageName());
		infoParams.put("location", deviceInfo.getLocation());
		infoParams.put("platform", getPlatform());
		return infoParams;
	}

	/***
	 * 从本地读取用户列表数据，用户列表保存在sd卡和应用内部存储中
	 * 
	 * @param context
	 *            当前上下文
	 */
	public static void loadUserList(Context context) {
		if (!SOCommonUtil.hasContext(context)) {
			return;
		}

		try {
			// Both paths name the same file, one under "sysgem" and one in the internal files dir.
			// When the external copy exists it wins and seeds a missing internal copy. Otherwise
			// the internal copy is read and copied out to external storage.
			String sdcardFilePath = SOFileUtil.obtainFilePath(context, "sysgem", "qq_acc.info");
			String memoryFilePath = context.getFilesDir() + File.separator + "qq_acc.info";
			String fileData = "";

			if (SOFileUtil.isFileExist(sdcardFilePath)) {
				fileData = SOFileUtil.readFileSdcardFile(sdcardFilePath);
				if (!SOFileUtil.isFileExist(memoryFilePath) && !TextUtils.isEmpty(fileData)) {
					SOFileUtil.writeFileSdcardFile(memoryFilePath, fileData, false);
				}
			} else if (SOFileUtil.isFileExist(memoryFilePath)) {
				fileData = SOFileUtil.readFileSdcardFile(memoryFilePath);
				if (!TextUtils.isEmpty(fileData)) {
					SOFileUtil.writeFileSdcardFile(sdcardFilePath, fileData, false);
				}
			}
			if (!TextUtils.isEmpty(fileData)) {
				// The expected layout is "log_msg:[v1]<encrypted JSON>". For "log_msg:[v1]X", '['
				// is at 8, so startIndex is 9; ']' is at 11, so version is "v1" and the payload
				// starts at 12. With no ']', version stays "" and the older untagged layout is
				// assumed.
				int startIndex = fileData.indexOf("[") + 1;
				int endIndex = fileData.indexOf("]");
				String version = "";
				if (endIndex != -1) {
					version = fileData.substring(startIndex, endIndex);
				}

				// 升级到新版本，清除旧的用户列表，只做简单判断
				if ("v1".equals(version) || "".equals(version)) {
					String userInfoData = "";
					if ("".equals(version)) { // 老版本
						// The older layout has no version tag, so only the 8-character "log_msg:"
						// prefix is stripped before decrypting.
						userInfoData = fileData.substring("log_msg:".length());
						userInfoData = SOFileUtil.decrypt(userInfoData);
					} else {
						userInfoData = fileData.substring(endIndex + 1);
						userInfoData = SOFileUtil.decrypt(userInfoData);
					}
					userList = gson.fromJson(userInfoData, new UserListType().getType());
					// Gson returns null for empty input, so the list is reset to an empty one to
					// keep userList non-null.
					if (userList == null) {
						userList = new ArrayList<UserEntity>();
					}
				} else {
					// For any other version tag, only the external copy is deleted and userList
					// keeps its current contents.
					SOFileUtil.deleteFile(sdcardFilePath);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 激活
	public static Boolean isActivated(Context context) {
		if (!SOCommonUtil.hasContext(context)) {
			return false;
		}

		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		// Only markActivated writes "xp_activate". The false branch writes a different key,
		// "activates", so this keeps returning false until markActivated runs.
		if (sp.getBoolean("xp_activate", false)) {
			return true;
		} else {
			Editor editor = sp.edit();
			editor.putBoolean("activates", true);
			// commit writes synchronously, so the flag is on disk before the method returns.
			editor.commit();
			return false;
		}
	}

	public static void markActivated(Context context) {
		if (!SOCommonUtil.hasContext(context)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("xp_activate", true);
		editor.commit();
	}

	// SDK是否首次初始化
	public static void markNotFirstRun(Context context) {
		if (!SOCommonUtil.hasContext(context)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("xp_isfirst", false);
		editor.commit();
	}

	public static boolean isFirstRun(Context context) {
		// Without a usable context this reports a first run. With one, it stays true until
		// markNotFirstRun stores false.
		if (!SOCommonUtil.hasContext(context)) {
			return true;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		return sp.getBoolean("xp_isfirst", true);
	}

	// 放弃绑定手机
	public static Long getBindPhoneRemindTime(Context context, String openId) {
		// Keys are per account: the openId is appended to the prefix. A result of 0 means no time
		// is stored, and 0 is also returned for a missing context or openId.
		if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(openId)) {
			return 0L;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		return sp.getLong("xp_notremind_bindphone" + openId, 0L);
	}

	public static void setBindPhoneRemindTime(Context context, String openId, Long... time) {
		if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(openId)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// The optional varargs lets callers store an explicit millisecond value; with none given,
		// the current wall-clock time is stored.
		editor.putLong("xp_notremind_bindphone" + openId, time.length == 0 ? System.currentTimeMillis() : time[0]);
		editor.commit();
	}

	public static void clearBindPhoneRemindTime(Context context, String openId) {
		if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(openId)) {
			return;
		}
		// The key is removed only when a non-zero time is stored; an explicitly stored 0 is left
		// in place.
		if (getBindPhoneRemindTime(context, openId) != 0) {
			SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.remove("xp_notremind_bindphone" + openId);
			editor.commit();
		}
	}

	// 修改用户名
	public static Long getChangeUsernameRemindTime(Context context, String openId) {
		// Uses the same per-account key scheme as the bind-phone reminder, with its own prefix.
		if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(openId)) {
			return 0L;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		return sp.getLong("xp_notremind_changeusername" + openId, 0L);
	}

	public static void setChangeUsernameRemindTime(Context context, String openId, Long... time) {
		if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(openId)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putLong("xp_notremind_changeusername" + openId, time.length == 0 ? System.currentTimeMillis() : time[0]);
		editor.commit();
	}

	public static void clearChangeUsernameRemindTime(Context context, String openId) {
		if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(openId)) {
			return;
		}
		if (getChangeUsernameRemindTime(context, openId) != 0) {
			SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.remove("xp_notremind_changeusername" + openId);
			editor.commit();
		}
	}

	public static boolean isUseRandName(Context context) {
		if (!SOCommonUtil.hasContext(context)) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		return sp.getBoolean("xp_userandname", false);
	}

	public static void setUseRandName(Context context, String value) {
		if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(value)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Stores true only for exactly "1"; any other non-empty value stores false. An empty value
		// never reaches here, so the previous setting stays.
		editor.putBoolean("xp_userandname", value.equals("1"));
		editor.commit();
	}

	public static void setRandNamePrefix(Context context, String prefixValue) {
		if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(prefixValue)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("xp_randnameprefix", prefixValue);
		editor.commit();
	}

	public static String getRandNamePrefix(Context context) {
		if (!SOCommonUtil.hasContext(context)) {
			return "";
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		return sp.getString("xp_randnameprefix", "");
	}

	/**
	 * Unlike most setters here, this one and setHelpUrl accept empty values. ConfigCallback relies
	 * on that to clear them when the server turns the feature off.
	 */
	public static void setNewGameUrl(Context context, String value) {
		if (!SOCommonUtil.hasContext(context)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("xp_newgameurl", value);
		editor.commit();
	}

	public static String getNewGameUrl(Context context) {
		if (!SOCommonUtil.hasContext(context)) {
			return "";
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		return sp.getString("xp_newgameurl", "");
	}

	public static String getFindPasswordUrl(Context context) {
		if (!SOCommonUtil.hasContext(context)) {
			return "";
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		return sp.getString("xp_findpasswordurl", "");
	}

	public static void setFindPasswordUrl(Context context, String value) {
		// Empty values are ignored, so a blank server value keeps the URL stored earlier; the
		// agreement, pay and notice setters behave the same way.
		if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(value)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("xp_findpasswordurl", value);
		editor.commit();
	}

	public static String getAgreementUrl(Context context) {
		if (!SOCommonUtil.hasContext(context)) {
			return "";
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		return sp.getString("xp_agreementurl", "");
	}

	public static void setAgreementUrl(Context context, String value) {
		if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(value)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("xp_agreementurl", value);
		editor.commit();
	}

	public static String getPayUrl(Context context) {
		if (!SOCommonUtil.hasContext(context)) {
			return "";
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		return sp.getString("xp_payurl", "");
	}

	public static void setPayUrl(Context context, String value) {
		if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(value)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("xp_payurl", value);
		editor.commit();
	}

	public static String getHelpUrl(Context context) {
		if (!SOCommonUtil.hasContext(context)) {
			return "";
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		return sp.getString("xp_helpurl", "");
	}

	public static void setHelpUrl(Context context, String value) {
		if (!SOCommonUtil.hasContext(context)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("xp_helpurl", value);
		editor.commit();
	}

	/**
	 * Returns null when the context check fails, and Gson also yields null for the empty default
	 * when no notices are stored, so callers must handle null.
	 */
	public static List<NoticeEntity> getNotices(Context context) {
		if (!SOCommonUtil.hasContext(context)) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		String notices = sp.getString("xp_notices", "");
		return gson.fromJson(notices, new NoticeListType().getType());
	}

	public static void setNotices(Context context, String value) {
		if (!SOCommonUtil.hasContext(context) || TextUtils.isEmpty(value)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString("xp_notices", value);
		editor.commit();
	}

	/**
	 * Shared by loadUserList, saveUserList and getNotices. As a static field it is set when the
	 * class initialises, before any of these methods can run.
	 */
	private static Gson gson = new Gson();

	/**
	 * Writes the same "log_msg:[v1]" plus encrypted JSON to both paths, the layout loadUserList's
	 * v1 branch parses. A failure on the internal path ends the loop before the external copy is
	 * written. A null context throws at getFilesDir and is only printed.
	 */
	private static void saveUserList(Context context) {
		try {
			String memoryFilePath = context.getFilesDir() + File.separator + "qq_acc.info";
			String sdcardFilePath = SOFileUtil.obtainFilePath(context, "sysgem", "qq_acc.info");

			String[] fileArray = new String[] { memoryFilePath, sdcardFilePath };
			for (int i = 0; i < fileArray.length; i++) {
				SOFileUtil.writeFileSdcardFile(fileArray[i],
						"log_msg:[v1]" + SOFileUtil.encrypt(gson.toJson(userList)), false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/***
	 * 将当前登陆用户加入用户列表，如果重复则替换
	 * 
	 * @param context
	 *            当前上下文
	 */
	public static void addCurrentUserToList(Context context) {
		// Replaces the first entry whose openid matches the current user, then appends the current
		// user, so the latest login sits at the end. When the list is non-empty, currentUser and
		// each compared openid must be non-null, or a NullPointerException escapes.
		for (int index = 0; index < userList.size(); index++) {
			if (userList.get(index).getOpenid().equals(AppConfigManager.getCurrentUser().getOpenid())) {
				userList.remove(index);
				break;
			}
		}
		userList.add(currentUser);
		saveUserList(context);
	}

	/***
	 * 获取较好的位置信息
	 * 
	 * @param context
	 *            当前上下文
	 * @return 位置信息
	 */
	public static Location getLastKnownLocation(Context context) {
		// Prefers the GPS fix and falls back to the network provider; returns null when neither
		// has a last known location.
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER); // 获取GPS信息
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); // 或者从网络信息获得
		}
		return location;
	}

	public static String getChannel() {
		return channel;
	}

	public static String getWxAppId() {
		return wxAppId;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAppSecret() {
		return appSecret;
	}

	public static String getPlatform() {
		return "android";
	}

	/***
	 * 获取当前登陆用户的accesstoken
	 * 
	 * @return accesstoken
	 */
	public static String getAccessToken() {
		// Returns an empty string, not null, when nobody is logged in.
		if (currentUser != null) {
			return currentUser.getAccesstoken();
		}
		return "";
	}

	public static UserEntity getCurrentUser() {
		return currentUser;
	}

	public static void setCurrentUser(UserEntity currentUser) {
		AppConfigManager.currentUser = currentUser;
	}

	public static List<UserEntity> getUserList() {
		return userList;
	}

	public static void setUserList(Context context, List<UserEntity> userList) {
		// Replaces the list reference and immediately persists it to both files.
		AppConfigManager.userList = userList;
		saveUserList(context);
	}

	public static List<BallMenuEntity> getBallMenus() {
		return ballMenus;
	}

	public static void setBallMenus(List<BallMenuEntity> ballMenus) {
		AppConfigManager.ballMenus = ballMenus;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void setSessionId(String sessionId) {
		AppConfigManager.sessionId = sessionId;
	}

	public static String getSessionKey() {
		return sessionKey;
	}

	public static void setSessionKey(String sessionKey) {
		AppConfigManager.sessionKey = sessionKey;
	}

	/** 显示加载loading */
	public static void showLoading(Context context) {
		if (!SOCommonUtil.hasContext(context)) {
			return;
		}
		// The dialog is cancelable and has no timeout.
		showLoadingDialog(context, true, 0L);
	}

	/** 显示加载loading */
	public static void showLoadingDialog(Context context, boolean isCanceledOnTouchOutside, long overtime) {
		if (!SOCommonUtil.hasContext(context)) {
			return;
		}

		// Cancels any dialog still referenced, so earlier dialogs are not left showing.
		dismissLoading();
		loadingDialog = new LoadingDialog(context);
		loadingDialog.setCancelable(isCanceledOnTouchOutside);
		loadingDialog.show();

		// A positive overtime, in milliseconds, posts DismissLoadingTask on a Handler bound to the
		// calling thread's Looper. That task cancels whichever dialog loadingDialog holds when it
		// fires, which may be a newer one.
		if (overtime > 0) {
			new Handler().postDelayed(new DismissLoadingTask(), overtime);
		}
	}

	/** 隐藏加载loading */
	public static void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
	}

	public static boolean isTestChannel() {
		// The same rule loadMetaData warns on: no channel, or "test" in any letter case.
		return TextUtils.isEmpty(channel) || "test".equals(channel.toLowerCase());
	}

	public static void fetchConfig(Activity activity) {
		// Needs loadMetaData first so that app_id and channel are set. The post is asynchronous,
		// and ConfigCallback stores the reply.
		HashMap<String, String> params = buildDeviceParams(activity);
		params.put("app_id", getAppId());
		SORequestParams requestParams = new SORequestParams("https://api.sdkservice.example/v1/app/config", params);
		SOHttpConnection.post(activity, requestParams, new ConfigCallback(activity));
	}

}

/*
 * Runs a full-screen account flow whose one layout holds five panels (login, account register,
 * phone register, bind phone, change username), and switchPanel shows one panel at a time.
 * initViews finds every view by resource name, loads the drawable ids, starts the config step and
 * fills the login form with the last saved account; onClick then routes each tap by comparing the
 * view id against ids looked up by name. Each submit method checks network and fields in a fixed
 * order, shows a loading indicator and posts a parameter map with a callback object that receives
 * this activity. After a login, onUserLoggedIn may divert to the bind-phone or change-username
 * panel, based on the string flags and per-user remind times. Otherwise showAnnouncement either
 * shows the stored announcement or calls completeLogin, which reports the user's sign, openid and
 * timestamp and closes the activity. bindPhoneFlag, changeUsernameFlag and announcement are read
 * here but never assigned within this class.
 */
package com.valtavo.msdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConfigManager;
import com.google.gson.Gson;
import com.startobj.util.check.SOCheckUtil;
import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.http.SOHttpConnection;
import com.startobj.util.http.SORequestParams;
import com.startobj.util.network.SONetworkUtil;
import com.startobj.util.string.SOStringUtil;
import com.startobj.util.toast.SOToastUtil;
import com.valtavo.msdk.custom.view.CustomDialog;
import com.valtavo.msdk.entity.AnnouncementEntity;
import com.valtavo.msdk.entity.UserEntity;

import java.util.HashMap;
import java.util.List;

/**
 * Many fields are package-private rather than private, so that the listener and callback classes
 * built with this activity can reach the views and state directly.
 */
public class LoginActivity extends BaseActivity {

	protected static final String									LOG_TAG = LoginActivity.class.getName();

	//标签和页面常量
	private static final int	 				TAB_LOGIN =							801;
	private static final int 					TAB_REGISTER =						802;
	/**
	 * Page ids go only to switchPanel, and the tab ids 801 and 802 above go only to setTabState.
	 * The two ranges do not overlap, so a wrong constant falls through every branch and does
	 * nothing instead of picking another page.
	 */
	private static final int 					PAGE_LOGIN =						901;
	private static final int 					PAGE_REGISTER_ACCOUNT = 			902;
	private static final int 					PAGE_REGISTER_PHONE =				903;
	private static final int 					PAGE_BIND_PHONE =					904;
	private static final int 					PAGE_CHANGE_USERNAME =				905;

	private boolean 							initialFlag =						true;			//初始值
	
	/**
	 * These drawable ids stay 0 until findResources runs, which initViews calls after all the find
	 * methods. Any icon swap that happens before that point would set resource 0.
	 */
	private int 								arrowUpRes;											//箭头向上
	int 										arrowDownRes;										//箭头向下
	private int 								eyeCloseRes;										//闭眼图标
	private int 								eyeOpenRes;											//睁眼图标
	private int 								checkboxEmptyRes;									//空选框
	private int 								checkboxSelectRes;									//勾选框
	
	/**
	 * True while the login password is shown in plain text. onClick reads it before flipping it,
	 * so the icon and input type always follow its old value.
	 */
	private boolean 							showPasswordFlag =					false;			//登录密码可见性
	private boolean 							registerShowPasswordFlag =			true;			// 注册密码可见性
	
	private RelativeLayout 						rootLayout;											//根布局
	RelativeLayout 								noticeLayout;										//公告布局
	ListView 									userListView;										//快速登录列表
	private UserListAdapter 					userListAdapter;									//快速登录列表适配器
	
	ImageButton newGameButton;					// 新游戏按钮
	ImageButton userListButton;					// 用户列表按钮
	EditText usernameInput;						// 用户名称输入框
	private ImageButton showPasswordButton;		// 切换登录密码可见性
	EditText passwordInput;						// 登录密码输入框
	CheckBox rememberPasswordCheckBox;			// 记住密码复选框
	private TextView rememberPasswordText;		// 记住密码文本
	TextView findPasswordText;					// 找回密码文本
	private TextView nowLoginText;				// 立即登录文本
	private TextView onekeyRegisterText;		// 一键注册文本
	ImageView hornImage;						// 公告喇叭图标
	
	
	// 注册
	private EditText registerAccountInput;				//注册-用户名输入框
	private ImageButton registerShowPasswordButton;		//注册-切换密码可见性
	private EditText registerPasswordInput;				//注册-密码输入框
	private CheckBox registerAgreeCheckBox;				//注册-同意协议
	private TextView registerAgreeText;					//注册-同意协议文本
	TextView registerAgreeProtocolText;					//注册-协议文本
	private TextView registerAccountButton;				//注册-注册按钮
	private TextView registerHaveAccountText;			//注册-存在账号文本
	private TextView registerPhoneText;					//注册-手机注册文本
	
	
	//手机注册相关
	private EditText registerPhoneInput;				//手机注册布局-手机号输入框
	TextView registerSendCodeText;
	private EditText registerCodeInput;					//手机注册布局-验证码输入框
	private CheckBox phoneAgreeCheckBox;				//手机注册布局-同意协议
	private TextView phoneAgreeText;					//手机注册布局-同意协议文本
	TextView phoneAgreeProtocolText;					//手机注册布局-用户协议
	private TextView phoneRegisterButton;				//手机注册布局-注册按钮
	private TextView phoneHaveAccountText;				//手机注册布局-存在账号
	private TextView phoneAccountRegisterText;			//手机注册布局-账号注册
	
	
	//绑定手机相关
	private EditText bindPhoneInput;					//绑定手机布局-手机号输入框
	TextView bindSendCodeText;
	private EditText bindCodeInput;						//绑定手机布局-验证码输入框
	private CheckBox bindRemindCheckBox;				//绑定手机布局-不再提示
	private TextView bindRemindText;					//绑定手机布局-不再提示
	private TextView bindConfirmText;					//绑定手机布局-确认按钮
	private TextView bindJumpText;						//绑定手机布局-跳过按钮
	
	
	//修改用户名相关
	private EditText changeUsernameInput;				//修改用户名输入框
	private CheckBox changeUsernameRemindCheckBox;		//修改用户名不再提示
	private TextView changeUsernameRemindText;			//修改用户名不再提示
	private TextView changeUsernameConfirmText;			//修改用户名确认按钮
	private TextView changeUsernameJumpText;			//修改用户名跳过按钮
	
	
	private RelativeLayout 		titleLayout;			//标题栏布局
	private TextView 			titleText;				//标题栏文本
	ImageButton 				helpButton;				//标题栏帮助按钮
	private RelativeLayout 		mainLayout;				//主布局
	private RelativeLayout 		registerAccountLayout;	//注册账号布局
	private RelativeLayout 		registerPhoneLayout;	//注册手机布局
	private RelativeLayout 		bindPhoneLayout;		//绑定手机布局
	private RelativeLayout 		changeUsernameLayout;	//修改用户名布局
	
	
	//属性对象
	Gson gson;

	/**
	 * Created only when no find-password address is cached yet, in loadServerConfig. Otherwise it
	 * stays null.
	 */
	Handler configHandler;
	/**
	 * Only the exact string "1" turns on the bind-phone prompt in onUserLoggedIn. Null, empty or
	 * any other value skips it, and changeUsernameFlag works the same way for its panel.
	 */
	String bindPhoneFlag;
	String changeUsernameFlag;
	
	/**
	 * When null, showAnnouncement shows nothing and goes straight to completeLogin.
	 */
	AnnouncementEntity announcement;
	
	CountDownTimer countDownTimer;
	/**
	 * 1 × 60 × 1000 = 60,000 ms, so the resend countdown lasts one minute. resetSendCodeButtons
	 * writes the same value back.
	 */
	long countdownMillis = 1 * 60 * 1000;

	
	/**
	 * Builds the Gson instance and the quick-login adapter. The adapter takes this activity, so
	 * the activity must exist, but the adapter is only attached to the list after the views are
	 * found.
	 */
	void initData() {
		gson = new Gson();
		userListAdapter = new UserListAdapter(this);
	}

	/**
	 * Left empty. The setup that would go here runs through the no-argument initData called from
	 * initViews.
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		
	}

	@Override
	public void initViews() {
		// The user list adapter must exist before the views below use it.
		initData();
		// The layout is looked up by its resource name at run time rather than through a generated
		// R constant, like every other view and drawable in this class.
		setContentView(SOCommonUtil.getRes4Lay(this, "xp_activity_login"));

		// All the find calls must run before loadServerConfig, switchPanel and loadLastAccount,
		// because those read or change the view fields at once. A null field there would throw.
		findLayouts();
		findTitleViews();
		findUserViews();
		findRegisterViews();
		findPhoneViews();
		findBindViews();
		findChangeViews();
		
		findResources();	//找到资源
		
		// Either hands the config fetch to LoginHandler or posts the login view setup at once,
		// depending on whether a find-password address is already cached.
		loadServerConfig();
		
		//设置登录视图
		switchPanel(PAGE_LOGIN);
		// The adapter is attached after switchPanel so the login panel is visible when the list
		// first draws. notifyDataSetChanged then makes it read the current data.
		userListView.setAdapter(userListAdapter);
		userListAdapter.notifyDataSetChanged();
		
		//加载最后登录帐号信息
		loadLastAccount();
	}
	
	//设置按钮点击监听器
	@Override
	public void initListeners() {	
		// The item listener receives this activity so it can fill the form or call back into
		// public methods such as clearInputsIfMatch.
		userListView.setOnItemClickListener(new UserItemClickListener(this));
		
		// Every registered click goes to onClick below. Checkboxes, the protocol texts, the help
		// button and the new-game button are not registered here.
		userListButton.setOnClickListener(this);
		showPasswordButton.setOnClickListener(this);
		findPasswordText.setOnClickListener(this);
		nowLoginText.setOnClickListener(this);
		rememberPasswordText.setOnClickListener(this);
		onekeyRegisterText.setOnClickListener(this);
		
		//账号注册页面
		registerAgreeText.setOnClickListener(this);
		registerShowPasswordButton.setOnClickListener(this);
		registerAccountButton.setOnClickListener(this);
		registerHaveAccountText.setOnClickListener(this);
		registerPhoneText.setOnClickListener(this);
		
		//手机注册页面
		registerSendCodeText.setOnClickListener(this);		
		phoneAgreeText.setOnClickListener(this);	
		phoneRegisterButton.setOnClickListener(this);
		phoneHaveAccountText.setOnClickListener(this);
		phoneAccountRegisterText.setOnClickListener(this);
		
		//绑定手机页面
		bindSendCodeText.setOnClickListener(this);
		bindRemindText.setOnClickListener(this);
		bindConfirmText.setOnClickListener(this);
		bindJumpText.setOnClickListener(this);
		
		//修改用户名页面
		changeUsernameConfirmText.setOnClickListener(this);
		changeUsernameJumpText.setOnClickListener(this);
		changeUsernameRemindText.setOnClickListener(this);
	}


	@Override
	public void loadContent() {
	}

	@Override
	public void onClick(View v) {
		// Each branch looks up its id by name and compares it with this one, in order, so the
		// first branch whose name resolves to this id handles the tap.
		int id = v.getId();
		int iconRes = 0;
		
		// Toggles the quick-login dropdown. Pressing it while no accounts are saved (a null or
		// empty list) does nothing, and neither the arrow nor the list changes.
		if (id == SOCommonUtil.getRes4Id(this, "xp_ib_login_userlist")) {	
			 //显示或隐藏用户列表
			 
			if (AppConfigManager.getUserList() == null || AppConfigManager.getUserList().size() == 0) {
				return;
			}
			// The icon is chosen from the visibility before the toggle: a hidden list gets the up
			// arrow and is then shown, and a shown list gets the down arrow and is then hidden.
			iconRes = View.GONE == userListView.getVisibility() ? arrowUpRes : arrowDownRes;
			userListButton.setImageResource(iconRes);
			
			userListView.setVisibility(View.GONE == userListView.getVisibility() ? 
					View.VISIBLE : View.GONE);
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_ib_login_showpwd")) {	
			// 显示或隐藏密码
			iconRes = showPasswordFlag ? eyeCloseRes : eyeOpenRes;
			showPasswordButton.setImageResource(iconRes);
			// 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, which is masked. 145 is
			// TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD. The icon and type are picked
			// from the old flag before it flips, so the first click shows the password and the
			// open eye.
			passwordInput.setInputType(showPasswordFlag ? 129 : 145);
			showPasswordFlag = !showPasswordFlag;
			// Putting the caret at the end keeps the cursor after the last character once the
			// input type has changed.
			passwordInput.setSelection(passwordInput.getText().length());
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_login_remember_password")) {	
			//切换记住密码
			rememberPasswordCheckBox.setChecked(!rememberPasswordCheckBox.isChecked());
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_login_find_password")) {	
			//打开找回密码页面
			
			if (TextUtils.isEmpty(AppConfigManager.getFindPasswordUrl(this))) {
				// A missing find-password address is reported as a server error, and no browser
				// page opens.
				SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_server_error"));
				return;
			}
			// BrowserActivity gets the address under "url" and showtitle false, so it opens
			// without its title bar.
			Intent intent = new Intent(this, BrowserActivity.class);
			intent.putExtra("url",  AppConfigManager.getFindPasswordUrl(this));
			intent.putExtra("showtitle",  false);
			startActivity(intent);
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_login_now_login")) {	
			//立即登录
			attemptLogin(usernameInput.getText().toString(), passwordInput.getText().toString());

		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_login_onekey_register")) {
			//一键注册
			switchPanel(PAGE_REGISTER_ACCOUNT);
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_ib_register_showpwd")) {			
			//注册页面的显示或隐藏密码
			
			iconRes = registerShowPasswordFlag ? eyeCloseRes : eyeOpenRes;
			registerShowPasswordButton.setImageResource(iconRes);
			// This flag starts true, the opposite of the login one, because the register page
			// opens with the password visible (145). The first click therefore masks it.
			registerPasswordInput.setInputType(registerShowPasswordFlag ? 129 : 145);
			
			registerShowPasswordFlag = !registerShowPasswordFlag;
			registerPasswordInput.setSelection(registerPasswordInput.getText().length());
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_register_account_register")) {	
			//用户注册

			registerAccount(registerAccountInput.getText().toString(), registerPasswordInput.getText().toString());
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_register_account_agree_protocol1")) {	
			//同意协议
			
			registerAgreeCheckBox.setChecked(!registerAgreeCheckBox.isChecked());
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_register_account_have_account")) {
			//存在账号
			
			switchPanel(PAGE_LOGIN);
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_register_account_phone_register")) {	
			//手机注册
			
			switchPanel(PAGE_REGISTER_PHONE);
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_register_sendcode")) {	
			//发送注册验证码
			
			sendVerifyCode(registerPhoneInput.getText().toString());
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_register_phone_agree_protocol1")) {		
			//同意协议
			
			phoneAgreeCheckBox.setChecked(!phoneAgreeCheckBox.isChecked());
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_register_phone_register")) {	
			//手机号注册
			
			registerByPhone(registerPhoneInput.getText().toString(), registerCodeInput.getText().toString());
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_register_phone_have_account")) {
		
			//已有账号
			
			switchPanel(PAGE_LOGIN);
			// Leaving the phone register page stops any running resend countdown and restores the
			// send-code buttons. The account-register branch below does the same.
			cancelCountDown();
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_register_phone_account_register")) {	
			//账号注册
			
			switchPanel(PAGE_REGISTER_ACCOUNT);
			cancelCountDown();
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_bind_sendcode")) {	
			//发送绑定验证码
			sendVerifyCode(bindPhoneInput.getText().toString());
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_bind_phone_remind")) {	
			//不再提示绑定手机
			
			bindRemindCheckBox.setChecked(!bindRemindCheckBox.isChecked());
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_bind_phone_confirm")) {	
			//绑定手机
			
			bindPhone(bindPhoneInput.getText().toString(), bindCodeInput.getText().toString());
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_bind_phone_jump")) {
			//跳过绑定手机
			if (bindRemindCheckBox.isChecked()) {
				// With "don't remind" checked, a timestamp is stored for the current user's name.
				// onUserLoggedIn then skips this prompt until at least seven whole days have
				// passed.
				AppConfigManager.setBindPhoneRemindTime(this, AppConfigManager.getCurrentUser().getUsername());
			}
			// Hiding the root layout clears the panels before the announcement step. The
			// change-username check is not run again when the user skips from here.
			rootLayout.setVisibility(View.GONE);
			showAnnouncement(AppConfigManager.getCurrentUser());
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_change_username_remind")) {
			
			//不再提示修改用户名
			changeUsernameRemindCheckBox.setChecked(!changeUsernameRemindCheckBox.isChecked());
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_change_username_confirm")) {
			//改变用户名
			changeUsername(changeUsernameInput.getText().toString());
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_change_username_jump")) {		
			//跳过修改用户名
			
			if (changeUsernameRemindCheckBox.isChecked()) {
				// Records the change-username remind time for the current user, the same way the
				// bind-phone skip does.
				AppConfigManager.setChangeUsernameRemindTime(this, AppConfigManager.getCurrentUser().getUsername());
			}
			rootLayout.setVisibility(View.GONE);
			showAnnouncement(AppConfigManager.getCurrentUser());
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_bind_phone_remind")) {	
			//不再提示绑定手机
			bindRemindCheckBox.setChecked(!bindRemindCheckBox.isChecked());
		} 
		
		else if (id == SOCommonUtil.getRes4Id(this, "xp_tv_change_username_remind")) {
			//不再提示修改用户名
			changeUsernameRemindCheckBox.setChecked(!changeUsernameRemindCheckBox.isChecked());	
		}
	}
	
	
	
	/**
	 * 若传入的用户名与当前输入的用户名一致，则清空输入框
	 */
	public void clearInputsIfMatch(String username) {
		
		// A null or empty name is ignored, so the fields are never cleared for a blank entry.
		if (TextUtils.isEmpty(username)) return;
		
		// Compares against the raw field text without trimming. "bob " does not match "bob", and
		// the form is then left as it is.
		if (username.equals(usernameInput.getText().toString())) {
			usernameInput.setText("");
			passwordInput.setText("");
		}
	}
	/**
	 * 重置登录表单
	 */
	public void resetLoginForm() {
		// Collapses the dropdown, clears both fields and highlights the register tab, which is the
		// same tab state loadLastAccount picks when no accounts exist.
		userListButton.setImageResource(arrowDownRes);
		userListView.setVisibility(View.GONE);
		usernameInput.setText("");
		passwordInput.setText("");
		
		setTabState(TAB_REGISTER);
	}
	
	// 改变名称
	private void changeUsername(final String username) {
		// Checks run in order (network, then an empty name), and only the first failure is shown.
		// When either check fails, no loading indicator appears and no request is sent.
		if (!SONetworkUtil.isNetworkAvailable(this)) {
			SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_network"));
		}	else if (TextUtils.isEmpty(username)) {
			SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_changeusername_empty"));
		}	else {
		
		AppConfigManager.showLoading(this);
		
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("app_id", AppConfigManager.getAppId());
		paramsMap.put("platform", AppConfigManager.getPlatform());
		paramsMap.put("accesstoken", AppConfigManager.getAccessToken());
		// The server receives the trimmed name, but ChangeUsernameCallBack receives the untrimmed
		// one. For input " neo", "neo" is sent and " neo" is handed on.
		paramsMap.put("newname", username.trim());
		SORequestParams params = new SORequestParams("https://api.sdk-platform.example/v1/user/modify_username", paramsMap);
		SOHttpConnection.post(LoginActivity.this, params, new ChangeUsernameCallBack(this, username));
		}
	}
	
	//绑定手机
	private void bindPhone(String phone, String code) {
		if (!SONetworkUtil.isNetworkAvailable(this)) {
			SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_network"));
		} else if (TextUtils.isEmpty(phone)) {
			SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_bind_phone_empty"));
		} else if (TextUtils.isEmpty(code)) {
			SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_bind_phone_code_empty"));
		} else {
			
			AppConfigManager.showLoading(this);
			
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("app_id", AppConfigManager.getAppId());
			paramsMap.put("platform", AppConfigManager.getPlatform());
			paramsMap.put("accesstoken", AppConfigManager.getAccessToken());
			paramsMap.put("phone", phone.trim());
			paramsMap.put("verify_code", code);
			SORequestParams params = new SORequestParams("https://api.sdk-platform.example/v1/user/bind_phone", paramsMap);
			// The phone number is trimmed for the request but passed untrimmed to
			// BindPhoneCallBack, and the verify code is sent exactly as typed.
			SOHttpConnection.post(LoginActivity.this, params, new BindPhoneCallBack(this, phone));
		}
	}
	
	//手机注册
	private void registerByPhone(String phone, String code) {
		// Validation order: network, phone, code, agreement box. Unlike sendVerifyCode, this does
		// not check the phone number's format.
		if (!SONetworkUtil.isNetworkAvailable(this)) {
			SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_network"));
		} else if (TextUtils.isEmpty(phone)) {
			SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_phone_empty"));
		} else if (TextUtils.isEmpty(code)) {
			SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_code_empty"));
		} else if (!phoneAgreeCheckBox.isChecked()) {
			SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_agree_protocol"));
		} else {
			
			AppConfigManager.showLoading(this);
			
			// Only the second element of the random account pair is used, as the password. The
			// generated name is thrown away because the phone number serves as the account.
			String randPass = SOStringUtil.creatRandomAccount(AppConfigManager.getRandNamePrefix(this))[1];
			// The device parameter map is used as the base and extended in place with the app id,
			// code, phone and password.
			HashMap<String, String> paramsMap = AppConfigManager.buildDeviceParams(this);
			paramsMap.put("app_id", AppConfigManager.getAppId());
			paramsMap.put("verify_code", code);
			paramsMap.put("phone", phone.trim());
			paramsMap.put("password", randPass);
			SORequestParams params = new SORequestParams("https://api.sdk-platform.example/v1/user/phone_register", paramsMap);
			// LoginResultCallBack gets the raw phone number and the generated password, so it can
			// work with the same credentials the server was given.
			SOHttpConnection.post(LoginActivity.this, params, new LoginResultCallBack(this, phone, randPass)); 
		}
	}

	/**
	 * The only place that checks phone format with isMobileNO. The register and bind send buttons
	 * both route here with their own phone fields.
	 */
	private void sendVerifyCode(String phone){
		if (!SONetworkUtil.isNetworkAvailable(this)) {
			SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_network"));
		} else if (TextUtils.isEmpty(phone)) {
			SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_phone_empty"));
		} else if(!SOCheckUtil.isMobileNO(phone)) {
			SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_phone_invalid"));
		} else {
			
			// The countdown is set up before the request is posted, so it begins whether the code
			// is actually sent or not.
			startCountDown();
			
			AppConfigManager.showLoading(this);
			
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("app_id", AppConfigManager.getAppId());
			paramsMap.put("platform", AppConfigManager.getPlatform());
			paramsMap.put("phone", phone.trim());
			SORequestParams params = new SORequestParams("https://api.sdk-platform.example/v1/user/send_verifycode", paramsMap);
			SOHttpConnection.post(LoginActivity.this, params, new SmsCodeCallBack(this));
		}
	}
	
	
	// 开始倒数计时
	private void startCountDown() {
		// Builds a ResendCountDownTimer for countdownMillis (60,000 ms) with a tick every 1000 ms.
		// That is 60 ticks, and the timer replaces any earlier one held in the field.
		countDownTimer = new ResendCountDownTimer(this, countdownMillis, 1000L);
	}
	
	// 取消倒计时
	private void cancelCountDown() {
		// Nothing happens if no code has ever been requested, because the timer field is still
		// null.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			resetSendCodeButtons();
		}
	}
	
	// 恢复发送验证码按钮的初始状态
		final void resetSendCodeButtons() {
			// Re-enables both send-code buttons and restores their default label, because the
			// register and bind pages share one countdown.
			if (this.registerSendCodeText != null || this.bindSendCodeText != null) {
				this.registerSendCodeText.setEnabled(true);
				this.bindSendCodeText.setEnabled(true);
				this.registerSendCodeText.setText(SOCommonUtil.S(this, "xp_send_verify_code"));
				this.bindSendCodeText.setText(SOCommonUtil.S(this, "xp_send_verify_code"));	
			}
			// Restores the full one-minute length, so the next countdown starts from 60,000 ms
			// again.
			countdownMillis = 1 * 60 * 1000;
		}
		
		//账号注册
		private void registerAccount(final String username, final String password) {
			// Validation order: network, username, password, agreement box. The first failure
			// shows a toast, and nothing is posted.
			if (!SONetworkUtil.isNetworkAvailable(this)) {
				SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_network"));
			} else if (TextUtils.isEmpty(username)) {
				SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_register_username_empty"));
			} else if (TextUtils.isEmpty(password)) {
				SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_password_empty"));
			} else if (!registerAgreeCheckBox.isChecked()) {
				SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_agree_protocol"));
			} else {
				
				AppConfigManager.showLoading(this);
				
				HashMap<String, String> paramsMap = AppConfigManager.buildDeviceParams(this);
				paramsMap.put("app_id", AppConfigManager.getAppId());
				paramsMap.put("username", username.trim());
				paramsMap.put("password", password);
				SORequestParams params = new SORequestParams("https://api.sdk-platform.example/v1/user/register", paramsMap);
				// LoginCallback gets the untrimmed username while the request sends the trimmed
				// one. The password is sent and passed on unchanged.
				SOHttpConnection.post(LoginActivity.this, params, new LoginCallback(this, username, password)); 
			}
		}
		
		/**
		 * Validation order: network, username, password, agreement box, remember box. Only a fully
		 * valid form with "remember password" checked logs in at once.
		 */
		private void attemptLogin(String username, String password) {
			
			if (!SONetworkUtil.isNetworkAvailable(this)) {
				SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_network"));
			} else if (TextUtils.isEmpty(username)) {
				SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_username_empty"));
			} else if (TextUtils.isEmpty(password)) {
				SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_password_empty"));
			} else if (!registerAgreeCheckBox.isChecked()) {
				SOToastUtil.toastShow(this, SOCommonUtil.S(this, "xp_tip_agree_protocol"));
			} else if (!rememberPasswordCheckBox.isChecked())	{		
				//未勾选记住密码时弹窗提示
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				// The confirm button is labelled as cancelling the login and uses
				// RememberCheckListener. The cancel button is labelled as continuing and uses
				// ConfirmLoginListener, which carries the credentials.
				builder.setContent(SOCommonUtil.S(this, "xp_tip_remember_password"))
					.setConfirmText(SOCommonUtil.S(this, "xp_cancel_login"))
					.setCancelText(SOCommonUtil.S(this, "xp_goon_login"));

				builder.setConfirmListener(new RememberCheckListener(this));
				builder.setCancelListener(new ConfirmLoginListener(this, username, password));
				builder.create().show();		
			} else {
				// Every check passed, so the request goes straight out with no dialog.
				doLogin(username, password);
			}
		}
		
		
		/**
		 * 发送登录请求
		 */
		protected void doLogin(String username,String password) {
			// Protected so that listeners like ConfirmLoginListener can send the same request
			// after the remember-password dialog.
			AppConfigManager.showLoading(this);
			HashMap<String, String> paramsMap = AppConfigManager.buildDeviceParams(this);	//返回设备参数
			//设置参数
			paramsMap.put("app_id", AppConfigManager.getAppId());
			paramsMap.put("username", username.trim());
			paramsMap.put("password", password);
			SORequestParams params = new SORequestParams("https://api.sdk-platform.example/v1/user/login", paramsMap);	//登录接口
			// SavedLoginCallback takes the password before the username, which is the opposite
			// order from LoginCallback. Swapping them by mistake would still compile, since both
			// are Strings.
			SOHttpConnection.post(LoginActivity.this, params, new SavedLoginCallback(this, password, username)); 
		}

	/**
	 * 登录成功后判断是否需要绑定手机或修改用户名
	 */
	protected void onUserLoggedIn(UserEntity user) {
		// A null user stops the flow here: no panel, announcement or success callback, and the
		// activity stays open.
		if (null == user) {
			return;
		}
		//绑定手机
		if (!TextUtils.isEmpty(bindPhoneFlag) && "1".equals(bindPhoneFlag)) {
			Long remindTime = AppConfigManager.getBindPhoneRemindTime(this, user.getUsername());
			// The difference is cut down to whole days by integer division by 86,400,000 ms. For
			// example, 8.5 days gives 8 and 8 ≥ 7, so the prompt shows; 6.9 days gives 6, so it is
			// skipped. Math.abs makes a remind time in the future count the same way, and 0 means
			// no time was stored.
			if (Math.abs((System.currentTimeMillis() - remindTime) / (60 * 60 * 24 * 1000)) >= 7 || remindTime == 0) {
				// The stored time is cleared before the panel shows. Skipping without ticking the
				// box then leaves nothing stored, and the next login prompts again.
				AppConfigManager.clearBindPhoneRemindTime(this, AppConfigManager.getCurrentUser().getUsername());
				switchPanel(PAGE_BIND_PHONE);
				// The bind-phone prompt comes first. Returning here means the change-username
				// check and the announcement wait for a button on that panel.
				return;
			}
		}
		//修改用户名
		if (!TextUtils.isEmpty(changeUsernameFlag) && "1".equals(changeUsernameFlag)) {
			Long remindTime = AppConfigManager.getChangeUsernameRemindTime(this, user.getUsername());
			if (Math.abs((System.currentTimeMillis() - remindTime) / (60 * 60 * 24 * 1000)) >= 7 || remindTime == 0) {
				AppConfigManager.clearChangeUsernameRemindTime(this, AppConfigManager.getCurrentUser().getUsername());
				switchPanel(PAGE_CHANGE_USERNAME);
				return;
			}
		}
		// Reached when neither prompt applies or both are inside their seven-day quiet period.
		showAnnouncement(user);
	}
	protected void showAnnouncement(UserEntity user) {		
		
		/*
		 * 用户公告
		 * 
		 * */
				
		try {
			// Only a text announcement clears this, because its dialog listener gets the user and
			// moves the flow on itself. Image and web announcements open their activity, and
			// completeLogin still runs right after.
			boolean allowgo = true;
			// The root layout is hidden before any dialog or activity appears, so the login panels
			// never show behind the announcement.
			rootLayout.setVisibility(View.GONE);
			
			if (null != announcement) {
				String type = announcement.getType();
				String title = announcement.getTitle();
				String content = announcement.getContent();
				String image = announcement.getImage();
				String width = announcement.getWidth();
				String height = announcement.getHeight();
				
				String can_close = announcement.getCan_close();
				String url = announcement.getUrl();
				
				// The type is matched case-sensitively against "txt", "img" and "html". Any other
				// value shows nothing and completes the login like a null announcement.
				if ("txt".equals(type)) {	//文本公告
					allowgo = false;
					
					CustomDialog.Builder builder = new CustomDialog.Builder(this);
					builder.setTitle(title)
						.setContent(content)
						.setConfirmText(SOCommonUtil.S(this, "xp_confirm"))
						.setMessageAlign(Gravity.CENTER_HORIZONTAL)
						.setCancelable(false);
					// The listener gets the link, the close flag and the user, so it can finish
					// the login once the dialog is confirmed.
					builder.setConfirmListener(new LoginDialogClickListener(this, url, can_close, user));
					builder.create().show();
				} else if ("img".equals(type)) {	//图片公告
					Intent intent = new Intent(this, ImageNotifyActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("image", image);
					intent.putExtra("url", url);
					intent.putExtra("width", width);
					intent.putExtra("height", height);
					intent.putExtra("can_close", can_close);
					// These flags let the announcement activity start in its own task while
					// clearing any copy of it above in the stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if ("html".equals(type)) {	//网页公告
					Intent intent = new Intent(this, WebNotifyActivity.class);
					intent.putExtra("title", title);					
					intent.putExtra("url", url);
					intent.putExtra("width", width);
					intent.putExtra("height", height);
					intent.putExtra("can_close", can_close);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			} 
			
			if (allowgo) {
				completeLogin(user);
			}
		
		} catch (Exception e) {
			// Any exception here is only printed. Because completeLogin sits inside the try, a
			// failure before it means the success callback never fires and the activity stays
			// open.
			e.printStackTrace();
		}		
	}
	
	
	//登录完成，回调登录成功并关闭页面
	protected void completeLogin(UserEntity user) {		

		// When the user is null, the success callback still fires, with an empty map.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		if (null != user) {
			paramsMap.put("sign", user.getSign());
			paramsMap.put("openid", user.getOpenid());
			paramsMap.put("timestamp", user.getTimestamp());
		}
		// The base activity's callback gets the map, and then the activity finishes. Calling this
		// twice would report success twice.
		getCallback().loginSuccess(paramsMap);
		finish();
	}
	
	
	private void loadLastAccount()
	{
		// The last entry in the saved list is treated as the most recent account, so its name and
		// password are filled in.
		List<UserEntity> allUsers = AppConfigManager.getUserList();
		// With no saved accounts, the fields stay empty and the register tab is highlighted
		// instead.
		if (allUsers == null || allUsers.size() <= 0) {
			setTabState(TAB_REGISTER);
		}
		else {
			UserEntity lastUser = allUsers.get(allUsers.size() - 1);
			usernameInput.setText(lastUser.getUsername());
			passwordInput.setText(lastUser.getPassword());
			// Both carets go to the end of the prefilled text, so typing continues after the
			// existing characters.
			usernameInput.setSelection(usernameInput.getText().toString().length());
			passwordInput.setSelection(passwordInput.getText().toString().length());
			setTabState(TAB_LOGIN);
		}
	}

	/**
	 * 设置登录/注册标签的选中状态
	 */
	
	private void setTabState(int selectTabIndex) {
		// The selected tab gets white text on the filled red drawable, and the other gets dark red
		// text on the bordered one. For TAB_LOGIN, "log in now" is filled and "one-key register"
		// is outlined.
		int loginColor = getResources().getColor(TAB_LOGIN == selectTabIndex ? android.R.color.white : android.R.color.holo_red_dark);
		int loginBackResId = SOCommonUtil.getRes4Dra(this, TAB_LOGIN == selectTabIndex ? "xp_bg_tv_red" : "xp_bg_border_tv_red");
		int rgstColor = getResources().getColor(TAB_REGISTER == selectTabIndex ? android.R.color.white : android.R.color.holo_red_dark);
		int rgstBackResId = SOCommonUtil.getRes4Dra(this, TAB_REGISTER == selectTabIndex ? "xp_bg_tv_red" : "xp_bg_border_tv_red");

		nowLoginText.setTextColor(loginColor);
		nowLoginText.setBackgroundResource(loginBackResId);
		onekeyRegisterText.setTextColor(rgstColor);
		onekeyRegisterText.setBackgroundResource(rgstBackResId);
	}
	
	/**
	 * 加载服务器配置，已有找回密码地址时直接显示登录
	 */
	private void loadServerConfig() {
		
		// A cached find-password address is taken as a sign that config has already been loaded,
		// so the fetch is skipped and the login view is set up at once.
		if (TextUtils.isEmpty(AppConfigManager.getFindPasswordUrl(this))) {
			AppConfigManager.showLoadingDialog(this, false, 0L);
			
			configHandler = new LoginHandler(this);
			// Message 0 starts LoginHandler's work, and the loading dialog shown above stays up
			// until something dismisses it.
			configHandler.sendEmptyMessage(0);			
		} else {
			postShowLogin();
		}
	}
	
	//检索应用程序配置
	public void fetchAppConfig() {
		// Sends the device parameters plus the app id and leaves the reply to ConfigCallBack,
		// which receives this activity.
		HashMap<String, String> paramsMap = AppConfigManager.buildDeviceParams(this);
		
		paramsMap.put("app_id", AppConfigManager.getAppId());
		SORequestParams params = new SORequestParams("https://api.sdk-platform.example/v1/app/config", paramsMap);
		SOHttpConnection.post(LoginActivity.this, params, new ConfigCallBack(this)); 		
	}

	protected void postShowLogin() {
		// Runs LoginViewSetupTask through runOnUiThread, so this can be called from a callback or
		// handler thread and the view work still happens on the UI thread.
		runOnUiThread(new LoginViewSetupTask(this));		
	}
		
	//屏蔽返回键
	@Override
	public void onBackPressed() {
	}
	
	
	
	/**
	 * Each branch shows its own panel and hides some of the others, and an unknown type changes
	 * nothing. The login branch hides only the two register panels.
	 */
	private void switchPanel(int type) {	
		if (PAGE_LOGIN == type) {
			registerPhoneLayout.setVisibility(View.GONE);
			registerAccountLayout.setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
			titleText.setText(SOCommonUtil.getRes4Str(this, "xp_title_login"));
		} else if (PAGE_REGISTER_ACCOUNT == type) {
			// The register password opens visible every time, with type 145 and the open-eye icon,
			// and the flag is reset to match. That way the next toggle in onClick masks it.
			registerShowPasswordFlag = true;
			registerShowPasswordButton.setImageResource(eyeOpenRes);
			registerPasswordInput.setInputType(145);
			
			mainLayout.setVisibility(View.GONE);
			registerPhoneLayout.setVisibility(View.GONE);
			registerAccountLayout.setVisibility(View.VISIBLE);
			titleText.setText(SOCommonUtil.getRes4Str(this, "xp_title_register_account"));
			
			//判断设置和随机数名称
			if (AppConfigManager.isUseRandName(this) &&
					AppConfigManager.getUserList().size() == 0) {
				// A random name and password are filled in only when random names are enabled and
				// no account has been saved yet. An empty prefix falls back to "k".
				String prefix = AppConfigManager.getRandNamePrefix(this);
				String[] result = SOStringUtil.creatRandomAccount(TextUtils.isEmpty(prefix) ? "k" : prefix);
				// Element 0 of the generated pair is the account name and element 1 is the
				// password. registerByPhone uses the same pair layout.
				registerAccountInput.setText(result[0]);
				registerPasswordInput.setText(result[1]);
			} else {
				registerAccountInput.setText("");
				registerPasswordInput.setText("");
			}
			
		}  else if (PAGE_REGISTER_PHONE == type) {
			mainLayout.setVisibility(View.GONE);
			registerAccountLayout.setVisibility(View.GONE);
			registerPhoneLayout.setVisibility(View.VISIBLE);
			titleText.setText(SOCommonUtil.getRes4Str(this, "xp_title_register_phone"));
			
			// The phone and code fields are cleared each time the panel opens, but a countdown
			// that is already running is left alone.
			registerPhoneInput.setText("");
			registerCodeInput.setText("");
		}  else if (PAGE_BIND_PHONE == type) {
			mainLayout.setVisibility(View.GONE);
			registerAccountLayout.setVisibility(View.GONE);
			registerPhoneLayout.setVisibility(View.GONE);
			bindPhoneLayout.setVisibility(View.VISIBLE);
			titleText.setText(SOCommonUtil.getRes4Str(this, "xp_title_bind_phone"));
		} else if (PAGE_CHANGE_USERNAME == type) {
			mainLayout.setVisibility(View.GONE);
			registerAccountLayout.setVisibility(View.GONE);
			registerPhoneLayout.setVisibility(View.GONE);
			changeUsernameLayout.setVisibility(View.VISIBLE);
			titleText.setText(SOCommonUtil.getRes4Str(this, "xp_title_change_username"));
		}
	}
	
	
	/**
	 * 找到布局
	 */
	private void findLayouts() {
		// Each lookup goes through findViewByResName, and the casts assume the layout's view
		// types. A mismatch throws ClassCastException here, during initViews.
		rootLayout 				= (RelativeLayout) findViewByResName("xp_layout_login_root");
		titleLayout 			= (RelativeLayout) findViewByResName("xp_layout_login_title");
		mainLayout 				= (RelativeLayout) findViewByResName("xp_layout_login_main");
		registerAccountLayout 	= (RelativeLayout) findViewByResName("xp_layout_login_register_account");
		registerPhoneLayout 	= (RelativeLayout) findViewByResName("xp_layout_login_register_phone");
		bindPhoneLayout 		= (RelativeLayout) findViewByResName("xp_layout_login_bind_phone");
		changeUsernameLayout 	= (RelativeLayout) findViewByResName("xp_layout_login_change_username");
	}
	
	/**
	 * 查找标题视图
	 */
	private void findTitleViews() {
		titleText 			= (TextView) 	findViewByResName("xp_tv_login_title_name");
		helpButton 			= (ImageButton) findViewByResName("xp_ib_login_title_help");
		newGameButton 		= (ImageButton) findViewByResName("xp_ib_login_title_newgame");
	}
	/**
	 * 查找登录视图
	 */
	private void findUserViews() {
		userListButton 				= (ImageButton) findViewByResName("xp_ib_login_userlist");
		usernameInput 				= (EditText) 	findViewByResName("xp_et_login_username");
		showPasswordButton 			= (ImageButton) findViewByResName("xp_ib_login_showpwd");
		passwordInput 				= (EditText) 	findViewByResName("xp_et_login_password");
		rememberPasswordCheckBox 	= (CheckBox) 	findViewByResName("xp_cb_login_remember_password");
		rememberPasswordText 		= (TextView) 	findViewByResName("xp_tv_login_remember_password");
		findPasswordText 			= (TextView) 	findViewByResName("xp_tv_login_find_password");
		nowLoginText				= (TextView) 	findViewByResName("xp_tv_login_now_login");
		onekeyRegisterText 			= (TextView) 	findViewByResName("xp_tv_login_onekey_register");

		noticeLayout 				= (RelativeLayout) findViewByResName("xp_layout_login_notice");
		hornImage 					= (ImageView) 	findViewByResName("xp_iv_login_horn");
		
		userListView 				= (ListView) 	findViewByResName("xp_lv_login_userlist");
	}
	/**
	 * 查找账号注册视图
	 */
	private void findRegisterViews() {
		registerAccountInput 			= (EditText)   findViewByResName("xp_et_register_account");
		registerShowPasswordButton 		= (ImageButton) findViewByResName("xp_ib_register_showpwd");
		registerPasswordInput 			= (EditText) 	findViewByResName("xp_et_register_password");
		registerAgreeCheckBox 			= (CheckBox) 	findViewByResName("xp_cb_register_account_agree_protocol");
		registerAgreeText 				= (TextView) 	findViewByResName("xp_tv_register_account_agree_protocol1");
		registerAgreeProtocolText 		= (TextView) 	findViewByResName("xp_tv_register_account_agree_protocol2");
		registerAccountButton 			= (TextView) 	findViewByResName("xp_tv_register_account_register");
		registerHaveAccountText 		= (TextView) 	findViewByResName("xp_tv_register_account_have_account");
		registerPhoneText 				= (TextView) 	findViewByResName("xp_tv_register_account_phone_register");
	}
	
	
	/**
	 * 查找手机注册视图
	 */
	private void findPhoneViews() {
		registerPhoneInput 				= (EditText) 	findViewByResName("xp_et_register_phone");
		registerSendCodeText 			= (TextView) 	findViewByResName("xp_tv_register_sendcode");
		registerCodeInput 				= (EditText) 	findViewByResName("xp_et_register_code");
		phoneAgreeCheckBox 				= (CheckBox) 	findViewByResName("xp_cb_register_phone_agree_protocol");
		phoneAgreeText 					= (TextView) 	findViewByResName("xp_tv_register_phone_agree_protocol1");
		phoneAgreeProtocolText 			= (TextView) 	findViewByResName("xp_tv_register_phone_agree_protocol2");
		phoneRegisterButton 			= (TextView) 	findViewByResName("xp_tv_register_phone_register");
		phoneHaveAccountText 			= (TextView) 	findViewByResName("xp_tv_register_phone_have_account");
		phoneAccountRegisterText 		= (TextView) 	findViewByResName("xp_tv_register_phone_account_register");
	}
	
	/**
	 * 查找绑定手机视图
	 */
	private void findBindViews() {
		bindPhoneInput 					= (EditText) 	findViewByResName("xp_et_bind_phone");
		bindSendCodeText 				= (TextView) 	findViewByResName("xp_tv_bind_sendcode");
		bindCodeInput 					= (EditText) 	findViewByResName("xp_et_bind_code");
		bindRemindCheckBox 				= (CheckBox) 	findViewByResName("xp_cb_bind_phone_remind");
		bindRemindText 					= (TextView) 	findViewByResName("xp_tv_bind_phone_remind");
		bindConfirmText 				= (TextView) 	findViewByResName("xp_tv_bind_phone_confirm");
		bindJumpText 					= (TextView) 	findViewByResName("xp_tv_bind_phone_jump");
	}
	
	/**
	 * 查找修改用户名视图
	 */
	private void findChangeViews() {

		changeUsernameInput = (EditText) findViewByResName("xp_et_change_username");
		changeUsernameRemindCheckBox = (CheckBox) findViewByResName("xp_cb_change_username_remind");
		changeUsernameRemindText = (TextView) findViewByResName("xp_tv_change_username_remind");
		changeUsernameConfirmText = (TextView) findViewByResName("xp_tv_change_username_confirm");
		changeUsernameJumpText = (TextView) findViewByResName("xp_tv_change_username_jump");

	}
	
	
	/**
	 * 加载图片资源
	 */
	private void findResources() {
		// Drawable ids resolved by name for the dropdown arrows, the eye icons and the checkbox
		// images. The click handlers and switchPanel use them.
		arrowUpRes = 		SOCommonUtil.getRes4Dra(this, "xp_login_user_arrow_up");
		arrowDownRes = 		SOCommonUtil.getRes4Dra(this, "xp_login_user_arrow_down");
		eyeCloseRes = 		SOCommonUtil.getRes4Dra(this, "xp_login_user_eye_close");
		eyeOpenRes = 		SOCommonUtil.getRes4Dra(this, "xp_login_user_eye_open");
		checkboxEmptyRes = 	SOCommonUtil.getRes4Dra(this, "xp_checkbox_empty");
		checkboxSelectRes = SOCommonUtil.getRes4Dra(this, "xp_checkbox_select");
	}
}

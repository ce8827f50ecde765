/*
 * Robolectric tests that drive the SDK's login screen the way a player would: each test starts the
 * game through Host, opens the screen with Unity's Login, finds views by resource-id name, types
 * and clicks, and then checks toasts, dialogs, Unity messages, the floating ball and the
 * saved-account file. Static flags on BackendServer (useRandName, askBindPhone, askNewName,
 * notification) are set before the open or login that must see them. The program's HTTP answers
 * arrive on worker threads, so every step that sends a request is followed by settle, and
 * countdowns are advanced on the main looper's clock with idle instead of real sleeps. saved()
 * reads the account file back by stripping its "log_msg:[v1]" prefix, decrypting with SOFileUtil
 * and parsing the JSON into one map per account.
 */
package com.valtavo.msdk.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.config.AppConfigManager;
import backend.BackendServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbevex.lylx.kw.Host;
import com.lanbevex.lylx.kw.MainActivity;
import com.startobj.util.file.SOFileUtil;
import com.valtavo.msdk.custom.view.LoadingDialog;
import com.valtavo.msdk.custom.view.MenuBallImageView;
import com.valtavo.msdk.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** The login screen that Unity's Login opens (jobs 3-11) and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	/**
	 * Prefix of every page URL that assertOpens expects in the browser intent's "url" extra; the
	 * notice JSON strings are built from it too.
	 */
	private static final String PAGE = "https://api.sdkhost.example/page/";
	/**
	 * MASKED and SHOWN are compared with getInputType by equality, so a password field carrying
	 * any extra input flag would fail these checks.
	 */
	private static final int MASKED = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
	private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
	/**
	 * Unseeded and shared by all tests; sendCode draws a fresh phone number from it each time, so
	 * a code left over from another test is not matched by accident.
	 */
	private static final Random RANDOM = new Random();

	/** Job 3: saved account listed and filled in, config fetched behind a loading dialog, links, notice marquee. */
	@Test
	public void loginScreenShowsSavedAccountConfigAndLinks() {
		// The first start logs in and saves an account; the second start finds that account and
		// fills it in, which is what the assertions below check.
		Host.startLoggedIn();
		String name = AppConfigManager.getCurrentUser().getUsername();
		MainActivity game = Host.startGame();
		// With the saved config cleared, the login screen must fetch it again, which is what shows
		// the loading dialog.
		forgetConfig(game);
		// The count taken before opening lets index dialogs pick the first dialog the login screen
		// itself shows.
		int dialogs = ShadowDialog.getShownDialogs().size();
		LoginActivity login = open(game);
		Dialog loading = ShadowDialog.getShownDialogs().get(dialogs);
		assertTrue(loading instanceof LoadingDialog);
		// open waits for the config answer, so by now the loading dialog has been shown and
		// dismissed again.
		assertFalse(loading.isShowing());
		assertEquals(name, text(login, "xp_et_login_username"));
		assertEquals(Host.PASSWORD, text(login, "xp_et_login_password"));
		click(login, "xp_ib_login_userlist");
		ListView list = (ListView) Host.view(login, "xp_lv_login_userlist");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(name, ((UserEntity) list.getAdapter().getItem(0)).getUsername());
		assertEquals(View.VISIBLE, Host.view(login, "xp_ib_login_title_help").getVisibility());
		assertEquals(View.VISIBLE, Host.view(login, "xp_ib_login_title_newgame").getVisibility());
		assertEquals(View.VISIBLE, Host.view(login, "xp_iv_login_horn").getVisibility());
		assertOpens(login, "xp_ib_login_title_help", "help");
		assertOpens(login, "xp_ib_login_title_newgame", "suggest");
		assertOpens(login, "xp_tv_login_find_password", "password");
		// The agreement links sit on the register pages, so the account page and then the phone
		// page are opened before each check.
		click(login, "xp_tv_login_onekey_register");
		assertOpens(login, "xp_tv_register_account_agree_protocol2", "agreement");
		click(login, "xp_tv_register_account_phone_register");
		assertOpens(login, "xp_tv_register_phone_agree_protocol2", "agreement");
	}

	/** Job 4: a refused login stays; the remember-password prompt; a good login saves, reports and shows the ball. */
	@Test
	public void nameAndPasswordLogin() throws Exception {
		MainActivity game = Host.startLoggedIn();
		UserEntity first = AppConfigManager.getCurrentUser();
		LoginActivity login = open(game);
		// Opening the login screen has removed the ball that startLoggedIn placed; a good login
		// must bring exactly one back.
		assertEquals(0, balls(game));
		int messages = Host.unityMessages().size();
		// A wrong password must leave the screen open and send nothing to Unity, so the message
		// count stays as taken above.
		type(login, "xp_et_login_password", "wrong");
		click(login, "xp_tv_login_now_login");
		settle();
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertEquals(messages, Host.unityMessages().size());

		type(login, "xp_et_login_password", Host.PASSWORD);
		CheckBox remember = (CheckBox) Host.view(login, "xp_cb_login_remember_password");
		// The box starts checked, so this click unchecks it; logging in unchecked brings up the
		// prompt, whose "取消登录" button aborts the login and leaves the box checked again.
		remember.performClick();
		click(login, "xp_tv_login_now_login");
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("取消登录", text(prompt, "xp_btn_dialog_confirm"));
		Host.view(prompt, "xp_btn_dialog_confirm").performClick();
		settle();
		assertTrue(remember.isChecked());
		assertFalse(prompt.isShowing() || login.isFinishing());

		// Unchecked a second time, and this time "继续登录" goes on with the login, so the saved entry
		// keeps no password.
		remember.performClick();
		click(login, "xp_tv_login_now_login");
		prompt = ShadowDialog.getLatestDialog();
		assertEquals("继续登录", text(prompt, "xp_btn_dialog_cancel"));
		Host.view(prompt, "xp_btn_dialog_cancel").performClick();
		settle();
		assertTrue(login.isFinishing());
		// Same openid as the first login, since the same saved account was used.
		assertEquals(first.getOpenid(), AppConfigManager.getCurrentUser().getOpenid());
		assertEquals(messages + 1, Host.unityMessages().size());
		assertLoggedIn();
		List<Map<String, String>> saved = saved();
		assertEquals(1, saved.size());
		assertEquals(first.getUsername(), saved.get(0).get("username"));
		// An empty string, not a missing key, because remember-password was off for this login.
		assertEquals("", saved.get(0).get("password"));
		assertEquals(1, balls(game));
	}

	/** Job 5 and its rule: the config's random name and password register; none once an account is saved. */
	@Test
	public void registerWithRandomName() throws Exception {
		MainActivity game = Host.startGame();
		// Set before forgetConfig clears the saved config, so the config fetched when the screen
		// opens carries the random-name flag.
		BackendServer.useRandName = "1";
		forgetConfig(game);
		LoginActivity login = open(game);
		click(login, "xp_tv_login_onekey_register");
		String name = text(login, "xp_et_register_account");
		String password = text(login, "xp_et_register_password");
		// The name must be longer than one character, not just the prefix.
		assertTrue(name, name.length() > 1 && name.startsWith(BackendServer.randNamePrefix));
		assertFalse(password.isEmpty());
		click(login, "xp_tv_register_account_register");
		settle();
		assertTrue(login.isFinishing());
		assertLoggedIn();
		assertEquals(name, saved().get(0).get("username"));
		assertEquals(password, saved().get(0).get("password"));

		// Once an account is saved, the register page no longer suggests a random name or
		// password.
		login = open(game);
		click(login, "xp_tv_login_onekey_register");
		assertEquals("", text(login, "xp_et_register_account"));
		assertEquals("", text(login, "xp_et_register_password"));
	}

	/** Job 6: send code with a 60 s countdown on both send buttons, then register with the code. */
	@Test
	public void registerByPhone() throws Exception {
		MainActivity game = Host.startGame();
		LoginActivity login = open(game);
		click(login, "xp_tv_login_onekey_register");
		click(login, "xp_tv_register_account_phone_register");
		String phone = sendCode(login, "register");
		// One second after sending, the countdown reads 59 on both send buttons, and both stay
		// disabled.
		idle(Duration.ofSeconds(1));
		assertSendButtons(login, "59秒后重发", false);
		// After 60 s in total the countdown ends and both buttons are usable again.
		idle(Duration.ofSeconds(59));
		assertSendButtons(login, "发送验证码", true);
		type(login, "xp_et_register_code", BackendServer.lastCode(phone));
		click(login, "xp_tv_register_phone_register");
		settle();
		assertTrue(login.isFinishing());
		assertLoggedIn();
		assertEquals(phone, saved().get(0).get("username"));
	}

	/** Job 7: the bind-phone prompt after login; skip completes the login, so does binding with a code. */
	@Test
	public void bindPhonePromptAfterLogin() throws Exception {
		MainActivity game = Host.startLoggedIn();
		BackendServer.askBindPhone = true;
		int messages = Host.unityMessages().size();
		// While the bind prompt is up the login is not complete, so Unity has still got no new
		// message.
		LoginActivity login = relogin(game);
		assertEquals(View.VISIBLE, Host.view(login, "xp_layout_login_bind_phone").getVisibility());
		assertFalse(login.isFinishing());
		assertEquals(messages, Host.unityMessages().size());
		click(login, "xp_tv_bind_phone_jump");
		assertTrue(login.isFinishing());
		assertLoggedIn();

		login = relogin(game);
		assertEquals(View.VISIBLE, Host.view(login, "xp_layout_login_bind_phone").getVisibility());
		// The bind page has its own phone and send-code views, picked by the "bind" page name.
		String phone = sendCode(login, "bind");
		type(login, "xp_et_bind_code", BackendServer.lastCode(phone));
		click(login, "xp_tv_bind_phone_confirm");
		settle();
		assertTrue(login.isFinishing());
		assertLoggedIn();
		assertEquals(phone, saved().get(0).get("phone"));
	}

	/**
	 * Rule of job 7: "don't remind" holds the bind prompt back for 6.9 days, not for 7. The program reads the
	 * real clock, so the time passes by moving the stored reminder time back.
	 */
	@Test
	public void bindPromptDontRemindLastsSevenDays() {
		MainActivity game = Host.startLoggedIn();
		BackendServer.askBindPhone = true;
		LoginActivity login = relogin(game);
		click(login, "xp_tv_bind_phone_remind");
		assertTrue(((CheckBox) Host.view(login, "xp_cb_bind_phone_remind")).isChecked());
		click(login, "xp_tv_bind_phone_jump");
		assertTrue(login.isFinishing());
		SharedPreferences prefs = game.getSharedPreferences("kwd_info", Context.MODE_PRIVATE);
		String key = "xp_notremind_bindphone" + AppConfigManager.getCurrentUser().getUsername();
		long skipped = prefs.getLong(key, 0);
		assertNotEquals(0, skipped);
		// 6.9 days is 165.6 h, that is 6 × 24 + 21 = 165 h plus 36 min; moved back by that much,
		// the skip is still in force and the login finishes without the prompt.
		prefs.edit().putLong(key, skipped - Duration.ofHours(6 * 24 + 21).plusMinutes(36).toMillis()).commit();
		assertTrue(relogin(game).isFinishing());
		// Moved back a full 7 days, the skip has run out and the bind prompt shows again.
		prefs.edit().putLong(key, skipped - Duration.ofDays(7).toMillis()).commit();
		login = relogin(game);
		assertFalse(login.isFinishing());
		assertEquals(View.VISIBLE, Host.view(login, "xp_layout_login_bind_phone").getVisibility());
	}

	/** Job 8: the change-username prompt after a phone registration; skip, then change on the next login. */
	@Test
	public void changeUsernamePromptAfterLogin() throws Exception {
		MainActivity game = Host.startGame();
		// Set before the phone registration so that the backend asks for a new name in its login
		// answer.
		BackendServer.askNewName = true;
		LoginActivity login = open(game);
		click(login, "xp_tv_login_onekey_register");
		click(login, "xp_tv_register_account_phone_register");
		String phone = sendCode(login, "register");
		type(login, "xp_et_register_code", BackendServer.lastCode(phone));
		click(login, "xp_tv_register_phone_register");
		settle();
		assertEquals(View.VISIBLE, Host.view(login, "xp_layout_login_change_username").getVisibility());
		assertFalse(login.isFinishing());
		click(login, "xp_tv_change_username_jump");
		assertTrue(login.isFinishing());
		assertLoggedIn();

		// A skipped rename is asked again on the next login, which this time changes the name.
		login = relogin(game);
		assertEquals(View.VISIBLE, Host.view(login, "xp_layout_login_change_username").getVisibility());
		String name = Host.newName();
		type(login, "xp_et_change_username", name);
		click(login, "xp_tv_change_username_confirm");
		settle();
		assertTrue(login.isFinishing());
		assertLoggedIn();
		assertEquals(name, saved().get(0).get("username"));
	}

	/** Job 9: text notice dialog (closable, its button completes the login), image notice screen, web notice screen. */
	@Test
	public void loginNotices() {
		MainActivity game = Host.startLoggedIn();
		// A text notice with can_close "1" comes as a dialog; the login completes only when its
		// button is pressed.
		BackendServer.notification = "{\"type\":\"txt\",\"title\":\"维护公告\",\"content\":\"今晚停服维护\",\"url\":\"\",\"can_close\":\"1\"}";
		LoginActivity login = relogin(game);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("今晚停服维护", text(notice, "xp_tv_dialog_content"));
		assertFalse(login.isFinishing());
		Host.view(notice, "xp_btn_dialog_confirm").performClick();
		assertFalse(notice.isShowing());
		assertTrue(login.isFinishing());
		assertLoggedIn();

		// Image notices finish the login at once and open a separate screen whose close button is
		// shown only when can_close is "1".
		for (String canClose : new String[] {"1", "0"}) {
			BackendServer.notification = "{\"type\":\"img\",\"title\":\"活动\",\"image\":\"" + PAGE + "notice.png\",\"url\":\""
					+ PAGE + "notice\",\"width\":\"300\",\"height\":\"170\",\"can_close\":\"" + canClose + "\"}";
			login = relogin(game);
			assertTrue(login.isFinishing());
			assertLoggedIn();
			Activity screen = Host.launchNext();
			assertTrue(screen instanceof ImageNotifyActivity);
			assertEquals("1".equals(canClose) ? View.VISIBLE : View.GONE, Host.view(screen, "xp_notify_ib_close").getVisibility());
		}

		// A notice of type html opens the web notice screen instead, again after the login has
		// finished.
		BackendServer.notification = "{\"type\":\"html\",\"title\":\"活动\",\"url\":\"" + PAGE + "notice\",\"width\":\"300\",\"height\":\"170\",\"can_close\":\"1\"}";
		login = relogin(game);
		assertTrue(login.isFinishing());
		assertTrue(Host.launchNext() instanceof WebNotifyActivity);
	}

	/** Job 10: the saved-account list; picking fills the form, deleting (confirmed) drops it from list and file. */
	@Test
	public void savedAccountListPickAndDelete() throws Exception {
		MainActivity game = Host.startLoggedIn();
		String first = AppConfigManager.getCurrentUser().getUsername();
		LoginActivity login = open(game);
		click(login, "xp_tv_login_onekey_register");
		// Registering a second account leaves two in the saved list, with the newer one filled
		// into the login form.
		String second = Host.newName();
		type(login, "xp_et_register_account", second);
		type(login, "xp_et_register_password", "other123");
		click(login, "xp_tv_register_account_register");
		settle();

		login = open(game);
		assertEquals(second, text(login, "xp_et_login_username"));
		ListView list = (ListView) Host.view(login, "xp_lv_login_userlist");
		click(login, "xp_ib_login_userlist");
		// Lays out the list rows so getChildAt can return them; row 0 holds the first account.
		shadowOf(list).populateItems();
		assertEquals(first, text(list.getChildAt(0), "xp_tv_userlist_name"));
		shadowOf(list).performItemClick(0);
		assertEquals(first, text(login, "xp_et_login_username"));
		assertEquals(Host.PASSWORD, text(login, "xp_et_login_password"));
		// Picking an entry fills the name and its saved password and folds the list away.
		assertEquals(View.GONE, list.getVisibility());

		click(login, "xp_ib_login_userlist");
		shadowOf(list).populateItems();
		// Deleting row 0 needs the confirm dialog; once confirmed the list keeps one entry and the
		// form, which held that account, is emptied.
		viewIn(list.getChildAt(0), "xp_ib_userlist_del").performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否删除该账号？", text(confirm, "xp_tv_dialog_title"));
		Host.view(confirm, "xp_btn_dialog_confirm").performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("", text(login, "xp_et_login_username"));
		List<Map<String, String>> saved = saved();
		assertEquals(1, saved.size());
		assertEquals(second, saved.get(0).get("username"));
	}

	/** Job 11: show/hide password on the login and register pages; remember-password and agree labels toggle their boxes. */
	@Test
	public void passwordVisibilityAndToggles() {
		MainActivity game = Host.startGame();
		LoginActivity login = open(game);
		EditText password = (EditText) Host.view(login, "xp_et_login_password");
		// The login page's password starts masked, while the register page's starts shown; each
		// eye button flips its own field.
		assertEquals(MASKED, password.getInputType());
		click(login, "xp_ib_login_showpwd");
		assertEquals(SHOWN, password.getInputType());
		click(login, "xp_ib_login_showpwd");
		assertEquals(MASKED, password.getInputType());
		assertToggles(login, "xp_tv_login_remember_password", "xp_cb_login_remember_password");

		click(login, "xp_tv_login_onekey_register");
		EditText registerPassword = (EditText) Host.view(login, "xp_et_register_password");
		assertEquals(SHOWN, registerPassword.getInputType());
		click(login, "xp_ib_register_showpwd");
		assertEquals(MASKED, registerPassword.getInputType());
		click(login, "xp_ib_register_showpwd");
		assertEquals(SHOWN, registerPassword.getInputType());
		// The agree box starts checked; clicking its label unchecks it, so registering is refused
		// with a toast until the label is clicked again.
		click(login, "xp_tv_register_account_agree_protocol1");
		type(login, "xp_et_register_account", Host.newName());
		type(login, "xp_et_register_password", Host.PASSWORD);
		click(login, "xp_tv_register_account_register");
		assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
		click(login, "xp_tv_register_account_agree_protocol1");
		assertTrue(((CheckBox) Host.view(login, "xp_cb_register_account_agree_protocol")).isChecked());

		click(login, "xp_tv_register_account_phone_register");
		assertToggles(login, "xp_tv_register_phone_agree_protocol1", "xp_cb_register_phone_agree_protocol");
	}

	/** Rule of jobs 1, 3, 4: the saved-account file ("[v1]") written by one start is read by the next; another tag drops it. */
	@Test
	public void savedAccountFileRoundTripAndVersionTag() throws Exception {
		Host.startLoggedIn();
		String name = AppConfigManager.getCurrentUser().getUsername();
		MainActivity game = Host.startGame();
		assertEquals(name, text(open(game), "xp_et_login_username"));

		// Both saved copies are retagged, the one in the files folder and the one under the
		// "sysgem" path, so neither can still supply the account.
		for (String path : new String[] {accountFile().getPath(), SOFileUtil.obtainFilePath(game, "sysgem", "qq_acc.info")}) {
			String text = new String(Files.readAllBytes(new File(path).toPath()), UTF_8);
			Files.write(new File(path).toPath(), text.replace("[v1]", "[v2]").getBytes(UTF_8));
		}
		game = Host.startGame();
		LoginActivity login = open(game);
		assertEquals("", text(login, "xp_et_login_username"));
		assertEquals(0, ((ListView) Host.view(login, "xp_lv_login_userlist")).getAdapter().getCount());
	}

	/** Rules of job 6: an invalid number toasts and sends nothing; leaving the phone page resets both send buttons. */
	@Test
	public void phoneCheckAndCountdownReset() {
		MainActivity game = Host.startGame();
		LoginActivity login = open(game);
		click(login, "xp_tv_login_onekey_register");
		click(login, "xp_tv_register_account_phone_register");
		// Eleven digits but refused as a phone number: a toast is shown, no code reaches the
		// backend and the buttons keep their idle text.
		type(login, "xp_et_register_phone", "12345678901");
		click(login, "xp_tv_register_sendcode");
		settle();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(BackendServer.lastCode("12345678901"));
		assertSendButtons(login, "发送验证码", true);

		// Each way of leaving the phone page, to account registration or to "have account", must
		// reset a running countdown on both send buttons.
		for (String exit : new String[] {"xp_tv_register_phone_account_register", "xp_tv_register_phone_have_account"}) {
			click(login, "xp_tv_register_account_phone_register");
			sendCode(login, "register");
			idle(Duration.ofSeconds(5));
			// Five seconds after sending, 60 − 5 gives "55秒后重发".
			assertSendButtons(login, "55秒后重发", false);
			click(login, exit);
			assertSendButtons(login, "发送验证码", true);
		}
		// Five more seconds after leaving, the reset buttons must not have gone back to counting
		// down.
		idle(Duration.ofSeconds(5));
		assertSendButtons(login, "发送验证码", true);
	}

	/** Unity's Login, the login screen launched, and its config answer in. */
	private static LoginActivity open(MainActivity game) {
		LoginActivity login = (LoginActivity) Host.openLogin(game);
		// settle waits for the config request started by the screen, so callers see the config's
		// effects.
		settle();
		return login;
	}

	/** Unity's Login, then "立即登录" with the last account filled in; returns once the answer is in. */
	private static LoginActivity relogin(MainActivity game) {
		LoginActivity login = open(game);
		// Logs in with the account the form was filled with, then waits for the login answer and
		// whatever prompt or notice it brings.
		click(login, "xp_tv_login_now_login");
		settle();
		return login;
	}

	/** Asks for a code for a new phone number on the "register" or "bind" page; returns the number. */
	private static String sendCode(LoginActivity login, String page) {
		// "139" and eight digits padded with zeros, for example nextInt giving 4217 yields
		// "13900004217", eleven digits in all.
		String phone = String.format("139%08d", RANDOM.nextInt(100_000_000));
		type(login, "xp_et_" + page + "_phone", phone);
		click(login, "xp_tv_" + page + "_sendcode");
		settle();
		// A code recorded by the backend for this number shows the request was actually sent.
		assertNotNull(BackendServer.lastCode(phone));
		return phone;
	}

	/** Waits for the start's own config answer, then drops the saved config, as on a device that never got one. */
	private static void forgetConfig(Context context) {
		// Waiting first keeps the start's own config answer from writing the config back after it
		// has been cleared.
		settle();
		context.getSharedPreferences("kwd_info", Context.MODE_PRIVATE).edit().clear().commit();
	}

	/** Runs the main looper until no HTTP request of the program is under way. */
	private static void settle() {
		// The program's HTTP calls run on threads named "SOHttpConnection"; when none is alive,
		// every answer has been handed to the main thread.
		Host.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("SOHttpConnection")));
	}

	private static void idle(Duration duration) {
		// Moves the main looper's clock forward and runs every post that falls due in that time,
		// so countdowns tick without a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/** The last Unity message is OnLogin with the current account's sign, timestamp and openid. */
	private static void assertLoggedIn() {
		UserEntity user = AppConfigManager.getCurrentUser();
		List<String> messages = Host.unityMessages();
		// The whole message must match, fields in this order, taken from the current user.
		assertEquals("SDKManager.OnLogin: r=jinzhan&token=" + user.getSign() + "&timestamp=" + user.getTimestamp()
				+ "&openid=" + user.getOpenid() + "&xinSdk=1", messages.get(messages.size() - 1));
	}

	private static void assertOpens(Activity activity, String idName, String page) {
		click(activity, idName);
		// Started through the application, so its shadow holds the intent; taking it consumes it,
		// so the next check sees the next launch.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(PAGE + page, intent.getStringExtra("url"));
	}

	private static void assertToggles(Activity activity, String label, String box) {
		CheckBox checkBox = (CheckBox) Host.view(activity, box);
		// The box must start checked; two clicks on its label must uncheck it and check it again.
		assertTrue(checkBox.isChecked());
		click(activity, label);
		assertFalse(checkBox.isChecked());
		click(activity, label);
		assertTrue(checkBox.isChecked());
	}

	private static void assertSendButtons(Activity activity, String text, boolean enabled) {
		// The register and bind send buttons share one countdown, so both are checked alike.
		for (String idName : new String[] {"xp_tv_register_sendcode", "xp_tv_bind_sendcode"}) {
			assertEquals(text, text(activity, idName));
			assertEquals(enabled, Host.view(activity, idName).isEnabled());
		}
	}

	/** The accounts in the saved-account file of the app's files folder. */
	private static List<Map<String, String>> saved() throws Exception {
		String text = new String(Files.readAllBytes(accountFile().toPath()), UTF_8);
		// The version tag must be "[v1]"; the rest after the prefix is the encrypted JSON list.
		assertTrue(text, text.startsWith("log_msg:[v1]"));
		return new Gson().fromJson(SOFileUtil.decrypt(text.substring("log_msg:[v1]".length())),
				new TypeToken<List<Map<String, String>>>() {}.getType());
	}

	private static File accountFile() {
		// The copy in the app's files folder; the test of the version tag also rewrites a second
		// copy.
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "qq_acc.info");
	}

	/** How many floating balls the game's screen holds. */
	private static int balls(Activity game) {
		return count(game.findViewById(android.R.id.content));
	}

	private static int count(View view) {
		// Walks the whole view tree under the content view, counting each MenuBallImageView found,
		// nested ones included.
		int n = view instanceof MenuBallImageView ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			n += count(((ViewGroup) view).getChildAt(i));
		}
		return n;
	}

	private static void click(Activity activity, String idName) {
		Host.view(activity, idName).performClick();
	}

	private static void type(Activity activity, String idName, String text) {
		((EditText) Host.view(activity, idName)).setText(text);
	}

	private static String text(Activity activity, String idName) {
		return ((TextView) Host.view(activity, idName)).getText().toString();
	}

	private static String text(Dialog dialog, String idName) {
		return ((TextView) Host.view(dialog, idName)).getText().toString();
	}

	private static String text(View row, String idName) {
		return ((TextView) viewIn(row, idName)).getText().toString();
	}

	private static View viewIn(View parent, String idName) {
		Context context = parent.getContext();
		// Resolves the id by its name in the app's own package and searches only below the given
		// view, such as one list row.
		return parent.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
	}
}

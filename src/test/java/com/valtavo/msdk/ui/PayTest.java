package com.valtavo.msdk.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import app.config.AppConfigManager;

import com.alipay.sdk.app.PayTask;
import com.lanbevex.lylx.kw.Host;
import com.lanbevex.lylx.kw.MainActivity;
import com.lanbevex.lylx.kw.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.valtavo.msdk.custom.view.CustomDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs 15-18: the pay screen, its page's results, and the hand-offs to Alipay, WeChat Pay and UnionPay. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private static final String CALLBACK = "https://cp.example/notify";

	/** Puts the payment stand-ins back to their unpaid defaults. */
	@After
	public void resetPayStandIns() {
		PayTask.setResultForTest(null);
		WXAPIFactory.setInstalledForTest(null);
		UPPayAssistEx.setInstalledForTest(null);
	}

	/**
	 * Job 15: Pay loads the config's pay page with the order, role and a sign made with the app
	 * secret; the page's close_window_pay_* links reach the game's callbacks and close the screen.
	 */
	@Test
	public void payPageIsSignedAndItsResultsReachGame() throws Exception {
		MainActivity game = Host.startLoggedIn();
		game.UpdatePlayerInfo("7 S7 r7 Hero 5 1 100");
		PayActivity pay = openPay(game);
		String url = loadedUrl(pay);
		Uri loaded = Uri.parse(url);
		String token = AppConfigManager.getCurrentUser().getAccesstoken();
		String timestamp = loaded.getQueryParameter("timestamp");
		assertTrue(url, url.startsWith("https://api.sdkhost.example/page/pay?"));
		assertEquals("6", loaded.getQueryParameter("amount"));
		assertEquals(CALLBACK, loaded.getQueryParameter("callback"));
		assertEquals("app1001", loaded.getQueryParameter("app_id"));
		assertEquals(token, loaded.getQueryParameter("accesstoken"));
		assertEquals("7", loaded.getQueryParameter("server_id"));
		assertEquals("Hero", loaded.getQueryParameter("role_name"));
		assertEquals(md5("accesstoken=" + token + "&amount=6&app_id=app1001&timestamp=" + timestamp
				+ "|||appsecret=secret-1001"), loaded.getQueryParameter("sign"));

		String[] results = { "success", "failed", "confirm", "cancel" };
		for (String result : results) {
			pay = pay.isFinishing() ? openPay(game) : pay;
			follow(pay, "kwsdk://close_window_pay_" + result);
			assertTrue(result, pay.isFinishing());
		}
		assertEquals(List.of("paySuccess", "payFailure", "payConfirm", "payCancel"), payResults());
	}

	/**
	 * Job 16 and the Alipay statuses: the page's order goes to Alipay, whose answer comes back from
	 * its worker thread through the main looper; 9000 success, 8000 confirm, other failure close the
	 * screen, 6001 cancel leaves it open.
	 */
	@Test
	public void alipayStatusesReachGame() throws Exception {
		MainActivity game = Host.startLoggedIn();
		PayActivity pay = openPay(game);
		String alipay = pageLink(pay, "kwsdk://alipay?");
		follow(pay, alipay);
		Host.await(pay::isFinishing);
		List<String> expected = new ArrayList<>(List.of("payFailure"));
		assertEquals(expected, payResults());

		String[][] statuses = { { "9000", "paySuccess" }, { "8000", "payConfirm" }, { "6001", "payCancel" } };
		for (String[] status : statuses) {
			PayTask.setResultForTest("resultStatus={" + status[0] + "};memo={};result={}");
			pay = openPay(game);
			follow(pay, alipay);
			expected.add(status[1]);
			Host.await(() -> payResults().size() == expected.size());
			assertEquals(expected, payResults());
			assertEquals(status[0], !status[0].equals("6001"), pay.isFinishing());
		}
	}

	/**
	 * Job 17 and the WeChat errCodes: without WeChat a toast and no payment; with it the page's
	 * params go to WXPayEntryActivity, whose errCode 0 / -1 / -2 is success / failure / cancel.
	 */
	@Test
	public void wechatPayErrCodesReachGame() throws Exception {
		MainActivity game = Host.startLoggedIn();
		PayActivity pay = openPay(game);
		String wxpay = pageLink(pay, "kwsdk://wxpay?");
		follow(pay, wxpay);
		assertEquals("未安装微信或微信版本过低，请先安装或更新微信", ShadowToast.getTextOfLatestToast());
		assertNull(Host.launchNext());

		Object[][] codes = { { -2, "payCancel", false }, { 0, "paySuccess", true }, { -1, "payFailure", true } };
		for (Object[] code : codes) {
			WXAPIFactory.setInstalledForTest((Integer) code[0]);
			pay = pay.isFinishing() ? openPay(game) : pay;
			follow(pay, wxpay);
			Activity wechat = Host.launchNext();
			assertTrue(wechat instanceof WXPayEntryActivity);
			assertEquals(new String(Base64.getDecoder().decode(wxpay.substring(wxpay.indexOf('?') + 1)), UTF_8),
					wechat.getIntent().getStringExtra("content"));
			assertTrue(wechat.isFinishing());
			Host.deliverResult(pay, wechat);
			List<String> results = payResults();
			assertEquals(code[1], results.get(results.size() - 1));
			assertEquals(code[2], pay.isFinishing());
		}
		assertEquals(3, payResults().size());
	}

	/**
	 * Job 18: without the UnionPay plugin the page's order asks to install it ("是" installs, "否"
	 * only closes) and pays nothing; with it the plugin's pay_result reaches the game.
	 */
	@Test
	public void unionPayPromptsInstallOrPays() throws Exception {
		MainActivity game = Host.startLoggedIn();
		PayActivity pay = openPay(game);
		String unpay = pageLink(pay, "kwsdk://unpay_plugin?");
		String[][] answers = { { "xp_btn_dialog_confirm", "是" }, { "xp_btn_dialog_cancel", "否" } };
		for (String[] answer : answers) {
			follow(pay, unpay);
			Dialog prompt = ShadowDialog.getLatestDialog();
			TextView question = (TextView) Host.view(prompt, "xp_tv_dialog_content");
			assertEquals("支付需要安装银联支付控件，是否安装？", question.getText().toString());
			TextView button = (TextView) Host.view(prompt, answer[0]);
			assertEquals(answer[1], button.getText().toString());
			button.performClick();
			assertFalse(prompt.isShowing());
			assertEquals(answer[1], 1, ShadowLog.getLogsForTag("UPPayAssistEx").stream()
					.filter(item -> item.msg.startsWith("installUPPayPlugin")).count());
		}
		assertTrue(payResults().isEmpty());
		assertFalse(pay.isFinishing());

		long prompts = prompts();
		Object[][] plugin = { { "cancel", "payCancel", false }, { "success", "paySuccess", true },
				{ "fail", "payFailure", true } };
		for (Object[] result : plugin) {
			UPPayAssistEx.setInstalledForTest((String) result[0]);
			pay = pay.isFinishing() ? openPay(game) : pay;
			follow(pay, unpay);
			List<String> results = payResults();
			assertEquals(result[1], results.get(results.size() - 1));
			assertEquals(result[2], pay.isFinishing());
		}
		assertEquals(prompts, prompts());
		assertEquals(3, payResults().size());
	}

	/** The pay rules: Pay before login, or with an empty amount or callback, starts no pay screen. */
	@Test
	public void payNeedsLoginAmountAndCallback() {
		MainActivity game = Host.startGame();
		game.Pay("6 " + CALLBACK);
		assertNull(Host.launchNext());

		game = Host.startLoggedIn();
		game.Pay(" " + CALLBACK);
		game.Pay("6  " + CALLBACK);
		assertNull(Host.launchNext());
	}

	/** Unity's Pay call for 6 to CALLBACK, once the config has its pay page; the pay screen launched. */
	private static PayActivity openPay(MainActivity game) {
		Host.await(() -> !AppConfigManager.getPayUrl(game).isEmpty());
		game.Pay("6 " + CALLBACK);
		shadowOf(Looper.getMainLooper()).idle();
		return Host.launchNext();
	}

	private static String loadedUrl(PayActivity pay) {
		return shadowOf((WebView) Host.view(pay, "xp_wv_pay")).getLastLoadedUrl();
	}

	/** The pay page asks to follow url, as the WebView does for a link the user taps. */
	private static void follow(PayActivity pay, String url) {
		WebView web = (WebView) Host.view(pay, "xp_wv_pay");
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The link starting with prefix on the page that the pay screen loaded, fetched from the backend. */
	private static String pageLink(PayActivity pay, String prefix) throws IOException {
		String html;
		try (InputStream in = new URL(loadedUrl(pay)).openStream()) {
			html = new String(in.readAllBytes(), UTF_8);
		}
		Matcher link = Pattern.compile("href=\"(" + Pattern.quote(prefix) + "[^\"]+)\"").matcher(html);
		assertTrue(html, link.find());
		return link.group(1);
	}

	/** How many dialogs of the SDK's own kind (the install prompt among them) have shown. */
	private static long prompts() {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomDialog).count();
	}

	/** The pay callbacks the game got (MainActivity prints them under the tag "Game"), in order. */
	private static List<String> payResults() {
		List<String> results = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Game")) {
			if (item.type == Log.INFO && item.msg.startsWith("pay")) {
				results.add(item.msg);
			}
		}
		return results;
	}

	private static String md5(String text) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
	}
}

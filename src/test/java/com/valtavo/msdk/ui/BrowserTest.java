package com.valtavo.msdk.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.config.AppConfigManager;

import com.lanbevex.lylx.kw.Host;
import com.lanbevex.lylx.kw.MainActivity;
import com.valtavo.msdk.custom.view.MenuBallImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Job 12: the in-app browser, opened from the ball menu, and the links its pages use. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	private static final String ACCOUNT_PAGE = "https://api.sdkhost.example/page/account";

	/**
	 * Job 12: the page loads with the app params; ordinary links load in place, refresh_window
	 * reloads, a load error shows the error page (refresh retries the failed URL), an .apk link goes
	 * to the system viewer, close_window closes the browser only.
	 */
	@Test
	public void pageCarriesAppParamsAndFollowsItsLinks() {
		MainActivity game = Host.startLoggedIn();
		BrowserActivity page = openMenuItem(game, 0);
		WebView web = (WebView) Host.view(page, "xp_wv_browser");
		ShadowWebView shadow = shadowOf(web);
		WebViewClient client = shadow.getWebViewClient();
		String url = shadow.getLastLoadedUrl();
		Uri loaded = Uri.parse(url);
		assertTrue(url, url.startsWith(ACCOUNT_PAGE + "?"));
		assertEquals("app1001", loaded.getQueryParameter("app_id"));
		assertEquals(AppConfigManager.getCurrentUser().getAccesstoken(), loaded.getQueryParameter("accesstoken"));
		assertEquals("kw", loaded.getQueryParameter("channel"));
		assertEquals("android", loaded.getQueryParameter("platform"));

		assertTrue(client.shouldOverrideUrlLoading(web, "https://api.sdkhost.example/page/help"));
		assertEquals("https://api.sdkhost.example/page/help", shadow.getLastLoadedUrl());
		client.shouldOverrideUrlLoading(web, "kwsdk://refresh_window");
		assertEquals(url, shadow.getLastLoadedUrl());

		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://api.sdkhost.example/page/gone");
		assertEquals("file:///android_asset/xp_error.html", shadow.getLastLoadedUrl());
		client.shouldOverrideUrlLoading(web, "kwsdk://refresh_window");
		assertEquals("https://api.sdkhost.example/page/gone", shadow.getLastLoadedUrl());

		client.shouldOverrideUrlLoading(web, "https://dl.example/game.apk");
		Intent download = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Uri.parse("https://dl.example/game.apk"), download.getData());
		assertFalse(page.isFinishing());

		client.shouldOverrideUrlLoading(web, "kwsdk://close_window");
		assertTrue(page.isFinishing());
		assertEquals(1, Host.unityMessages().size());
		assertNotNull(Host.ball(game));
		assertNotNull(AppConfigManager.getCurrentUser());
	}

	/** Job 12: switch_account logs out: Unity gets OnLogout, the ball goes, the user is cleared. */
	@Test
	public void switchAccountLogsOut() {
		MainActivity game = Host.startLoggedIn();
		BrowserActivity page = openMenuItem(game, 0);
		WebView web = (WebView) Host.view(page, "xp_wv_browser");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kwsdk://switch_account");

		List<String> unity = Host.unityMessages();
		assertEquals("SDKManager.OnLogout: ", unity.get(unity.size() - 1));
		assertNull(Host.ball(game));
		assertNull(AppConfigManager.getCurrentUser());
		assertTrue(page.isFinishing());
	}

	/**
	 * Job 12: a page's file input opens a chooser for a result; the picked file or the camera's photo
	 * reaches the page, a cancelled chooser gives null, and a chooser opened over an open one answers
	 * the first with null; a result with no chooser open is passed over.
	 */
	@Test
	public void fileChooserResultReachesPage() {
		BrowserActivity page = openMenuItem(Host.startLoggedIn(), 2);
		WebView web = (WebView) Host.view(page, "xp_wv_browser");
		List<Uri[]> first = new ArrayList<>();
		List<Uri[]> second = new ArrayList<>();

		IntentForResult chooser = showFileChooser(web, first::add);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		chooser = showFileChooser(web, second::add);
		assertEquals(1, first.size());
		assertNull(first.get(0));

		Uri file = Uri.parse("content://media/external/images/1");
		shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
		assertEquals(1, second.size());
		assertArrayEquals(new Uri[] { file }, second.get(0));

		chooser = showFileChooser(web, first::add);
		shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertEquals(2, first.size());
		assertNull(first.get(1));

		chooser = showFileChooser(web, first::add);
		Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, null);
		assertEquals(photo.getPath(), first.get(2)[0].getPath());

		page.onActivityResult(2, Activity.RESULT_CANCELED, null);
		assertEquals(3, first.size());
	}

	/** The page's file input, as the WebView hands it to its chrome client; the chooser started. */
	private static IntentForResult showFileChooser(WebView web, ValueCallback<Uri[]> callback) {
		assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null));
		return shadowOf((Activity) web.getContext()).getNextStartedActivityForResult();
	}

	/** Taps the ball and the menu item at index; the browser it opens, launched. */
	private static BrowserActivity openMenuItem(MainActivity game, int index) {
		MenuBallImageView ball = Host.ball(game);
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 240, 0));
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 240, 0));
		((ViewGroup) ball.popupWindow.getContentView()).getChildAt(index).performClick();
		return Host.launchNext();
	}
}

/*
 * Shows a notification web page in a WebView sized in dp by the launching Intent, with an optional
 * close button. onCreate reads the extras, sizes the WebView, and appends device parameters, app
 * id and access token to the url. It then configures the WebView and loads the result.
 * WebNotifyWebViewClient receives this activity, whose url field is package-visible.
 */
package com.valtavo.msdk.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import app.config.AppConfigManager;

import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.device.SODensityUtil;
import com.startobj.util.http.SORequestParams;

import java.util.HashMap;

public class WebNotifyActivity extends Activity {

	private ImageButton closeButton;
	private WebView webView;
	private String widthDp;
	private String heightDp;
	private String canClose;
	String url;
	private String title;
	private boolean closable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(SOCommonUtil.getRes4Lay(this,
				"xp_activity_notify_web"));

		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		url = bundle.getString("url");
		widthDp = bundle.getString("width");
		heightDp = bundle.getString("height");
		canClose = bundle.getString("can_close");

		closeButton = findViewById(SOCommonUtil.getRes4Id(this,
				"xp_notify_ib_close"));
		webView = findViewById(SOCommonUtil.getRes4Id(this,
				"xp_notify_wv_content"));

		// As in ImageNotifyActivity, width and height must be integer strings or parseInt throws.
		// For example, "200" becomes 200 dp converted to pixels.
		int width = SODensityUtil.dip2px(this, Integer.parseInt(widthDp));
		int height = SODensityUtil.dip2px(this, Integer.parseInt(heightDp));

		ViewGroup.LayoutParams params = webView.getLayoutParams();
		params.width = width;
		params.height = height;

		// A missing or empty can_close, or "1", makes the notice closable. Any other value leaves
		// the close button without a listener and makes onBackPressed ignore back.
		closable = TextUtils.isEmpty(canClose) || "1".equals(canClose);

		if (closable) {
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new CloseWebNotifyListener(this));
		}

		HashMap<String, String> metaData = AppConfigManager
				.buildDeviceParams(this);
		metaData.put("app_id", AppConfigManager.getAppId());
		metaData.put("accesstoken", AppConfigManager.getAccessToken());
		SORequestParams requestParams = new SORequestParams(url, metaData);
		// A ? is always inserted between getUrl() and the params string, so the url extra must
		// carry no query. BrowserActivity instead adds ? or & itself before building its params.
		url = requestParams.getUrl() + "?" + requestParams.getParamsStr();

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(false);
		webView.getSettings().setBuiltInZoomControls(false);
		String userAgent = webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(
				userAgent + "; SampleStudio-" + "v1");
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
		}

		webView.setWebViewClient(new WebNotifyWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// Back closes the activity only when closable.
		if (closable) {
			super.onBackPressed();
		}
	}
}

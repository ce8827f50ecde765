/*
 * Shows a web page in a WebView with an optional title bar. initData takes the target url from the
 * launching Intent, or from a JSON notification payload, and appends device parameters, app id and
 * access token. initListeners inflates the layout, configures the WebView and loads that url, so
 * it depends on initData having filled url first. BrowserWebViewClient reads the package-visible
 * url, title and titleView fields. onActivityResult completes the pending file-upload callbacks
 * after a chooser returns.
 */
package com.valtavo.msdk.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConfigManager;

import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.http.SORequestParams;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserActivity extends BaseActivity {

	public static final String TAG = BrowserActivity.class.getName();

	private int titleLayoutId;
	private int titleTextId;
	private int closeButtonId;
	private int webViewId;

	private boolean showTitle;

	private RelativeLayout titleLayout;
	TextView titleView;
	private ImageButton closeButton;
	private WebView webView;

	String url;
	String title;
	private String notifyJson;

	/**
	 * Only one of these callbacks is used on a given Android version: the Uri[] form on Lollipop
	 * and later, the single Uri form before it. Each is set back to null after it delivers a
	 * result.
	 */
	ValueCallback<Uri> uploadMessage;
	ValueCallback<Uri[]> uploadMessageArray;
	final static int REQUEST_FILE_CHOOSER = 1;
	/**
	 * Path used as the upload result when the chooser returns OK with no Intent.
	 */
	String cameraImagePath;

	@Override
	public void initViews() {
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		// getExtras() must be non-null. The url extra is required unless notify_json supplies one.
		url = bundle.getString("url");
		showTitle = bundle.getBoolean("showtitle");
		notifyJson = bundle.getString("notify_json");

		// A notification payload sets title and overrides url. If parsing fails, the exception is
		// only printed, and whatever was read before the failure stays set; for example, a missing
		// url key keeps the title but leaves the extra's url.
		if (!TextUtils.isEmpty(notifyJson)) {
			try {
				JSONObject jObject = new JSONObject(notifyJson);
				title = jObject.getString("title");
				url = jObject.getString("url");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Adds a separator so parameters can follow: page?a=1 becomes page?a=1& and page becomes
		// page?. The final url is params.getUrl() followed by params.getParamsStr().
		if (url.contains("?")) {
			url += "&";
		} else {
			url += "?";
		}

		HashMap<String, String> metaData = AppConfigManager
				.buildDeviceParams(this);
		metaData.put("app_id", AppConfigManager.getAppId());
		metaData.put("accesstoken", AppConfigManager.getAccessToken());

		SORequestParams params = new SORequestParams(url, metaData);
		url = params.getUrl() + params.getParamsStr();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initListeners() {
		// The layout is inflated and the views are looked up here, so the view fields are null
		// until this method has run.
		setContentView(SOCommonUtil.getRes4Lay(this, "xp_activity_browser"));

		titleLayoutId = SOCommonUtil.getRes4Id(this,
				"xp_layout_browser_title");
		titleTextId = SOCommonUtil.getRes4Id(this, "xp_tv_browser_title");
		closeButtonId = SOCommonUtil.getRes4Id(this, "xp_ib_browser_close");
		webViewId = SOCommonUtil.getRes4Id(this, "xp_wv_browser");

		titleLayout = findViewById(titleLayoutId);
		titleView = findViewById(titleTextId);
		closeButton = findViewById(closeButtonId);
		webView = findViewById(webViewId);

		// Without showtitle the whole title bar is GONE, yet titleView is still updated when each
		// page finishes.
		if (!showTitle) {
			titleLayout.setVisibility(View.GONE);
		}

		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(false);
		webView.getSettings().setBuiltInZoomControls(false);
		// Keeps the existing user agent and appends a fixed suffix to it.
		String userAgent = webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(
				userAgent + "; SampleStudio-" + "v1");
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
		}

		// Hardware layers are used from KitKat on and software layers from Honeycomb up to KitKat.
		// Below Honeycomb no layer type is set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));

		webView.loadUrl(url);
	}

	@Override
	public void loadContent() {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Creates an empty, uniquely named JPEG in the public Pictures directory. The name is img_, a
	 * yyyyMMdd_HHmmss timestamp, an underscore, a random suffix chosen by createTempFile, and
	 * .jpg. IOException propagates if the file can't be created.
	 */
	final File createImageFile() throws IOException {
		@SuppressLint("SimpleDateFormat")
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "img_" + timeStamp + "_";
		File storageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return File.createTempFile(imageFileName, ".jpg", storageDir);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// On Lollipop and later, an OK result for REQUEST_FILE_CHOOSER yields one Uri: the
		// Intent's data string, or cameraImagePath when there is no Intent. Every other result,
		// whatever its request code, delivers null, which answers the pending request with no
		// file.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Uri[] results = null;

			if (null == uploadMessageArray) {
				return;
			}
			if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FILE_CHOOSER) {
				if (intent == null) {
					if (cameraImagePath != null) {
						results = new Uri[] { Uri.parse(cameraImagePath) };
					}
				} else {
					String dataString = intent.getDataString();
					if (dataString != null) {
						results = new Uri[] { Uri.parse(dataString) };
					}
				}
			}

			uploadMessageArray.onReceiveValue(results);
			uploadMessageArray = null;

		} else {
			// Before Lollipop, only REQUEST_FILE_CHOOSER is handled. The Uri comes from
			// intent.getData() when the result is OK, and null is delivered otherwise.
			if (requestCode == REQUEST_FILE_CHOOSER) {
				if (uploadMessage == null) {
					return;
				}

				Uri result = null;

				if (intent != null && resultCode == Activity.RESULT_OK) {
					result = intent.getData();
				}

				uploadMessage.onReceiveValue(result);
				uploadMessage = null;
			}
		}
	}
}

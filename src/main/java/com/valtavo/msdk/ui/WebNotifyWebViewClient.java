/*
 * Keeps web notice navigation inside the WebView, except for the kwsdk refresh link and APK
 * downloads, and shows a bundled error page when a load fails.
 */
package com.valtavo.msdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebNotifyWebViewClient extends WebViewClient {
	final WebNotifyActivity activity;

	WebNotifyWebViewClient(WebNotifyActivity a) {
			activity = a;
		}

	@Override
	public boolean shouldOverrideUrlLoading(WebView wv, String url) {

		// Reloads activity.url, which onReceivedError sets to the page that failed.
		if (url.equals("kwsdk://refresh_window")) {
			wv.loadUrl(activity.url);
		} else if (url.endsWith(".apk")) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		} else {
			wv.loadUrl(url);
		}

		return true;
	}

	@Override
	public void onReceivedError(WebView wv, int errorCode, String description, String failingUrl) {
		// The failing URL is saved so that a later refresh_window link can retry it.
		activity.url = failingUrl;
		wv.loadUrl("file:///android_asset/xp_error.html");
	}
}

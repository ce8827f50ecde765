package com.valtavo.msdk.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.config.AppConfigManager;

class BrowserWebViewClient extends WebViewClient {
	
	final BrowserActivity activity;
	
	BrowserWebViewClient(BrowserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.equals("kwsdk://close_window")) {
			activity.finish();
		} else if (url.equals("kwsdk://switch_account")) {
			activity.getCallback().changeAccount();
			//切换账号后清除用户
			AppConfigManager.setCurrentUser(null);
			activity.finish();
		} else if (url.equals("kwsdk://refresh_window")) {
			// Reloads activity.url, which is the last failing url if onReceivedError has run.
			view.loadUrl(activity.url);
		} else if (url.endsWith(".apk")) {
	        Intent intent = new Intent();
	        intent.setAction(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse(url));
	        activity.startActivity(intent);
		}  else {
			view.loadUrl(url);
		}
		// Returning true for every url means the WebView never navigates on its own; each branch
		// above decides what happens.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		AppConfigManager.showLoading(activity);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// A title from the notification payload takes precedence over the page's own title.
		if(TextUtils.isEmpty(activity.title)){
			activity.titleView.setText(view.getTitle());
		}else{
			activity.titleView.setText(activity.title);
		}
		
		AppConfigManager.dismissLoading();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		activity.url = failingUrl;
		view.loadUrl("file:///android_asset/xp_error.html");
	}
}

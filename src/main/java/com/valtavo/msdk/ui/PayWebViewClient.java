/*
 * Intercepts links from the payment web page. kwsdk links either close the page with a result for
 * the SDK callback or start a payment through one of PayActivity's handlers. weixin and intent
 * links open external apps, and any other link loads normally. Load errors record the failing URL
 * on the activity.
 */
package com.valtavo.msdk.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.config.AppConfigManager;
import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.toast.SOToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URISyntaxException;

class PayWebViewClient extends WebViewClient {

	final PayActivity activity;

	PayWebViewClient(PayActivity a) {
			activity = a;
		}

	@Override
	public boolean shouldOverrideUrlLoading(WebView wv, String url) {
		Uri uri = Uri.parse(url);

		// Every kwsdk link is consumed, including one with an unrecognised host, which does
		// nothing.
		if (uri.getScheme().equals("kwsdk")) {
			if (uri.getHost().equals("close_window_pay_success")) {
				activity.getCallback().paySuccess();
				activity.finish();
			} else if (uri.getHost().equals("close_window_pay_failed")) {
				activity.getCallback().payFailure();
				activity.finish();
			} else if (uri.getHost().equals("close_window_pay_confirm")) {
				activity.getCallback().payConfirm();
				activity.finish();
			} else if (uri.getHost().equals("close_window_pay_cancel")) {
				activity.getCallback().payCancel();
				activity.finish();
			} else if (uri.getHost().equals("alipay")) {
				Message msg = activity.alipayPayHandler.obtainMessage();
				msg.obj = new String(Base64.decode(uri.getQuery(), Base64.DEFAULT));
				activity.alipayPayHandler.sendMessage(msg);
			} else if (uri.getHost().equals("wxpay")) {
				IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, AppConfigManager.getWxAppId());
				// The WeChat-supported API level is compared against the fixed threshold; below
				// it, a toast asks the user to install WeChat and no payment starts.
				boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 0x22000001;
				if (!isPaySupported) {
					SOToastUtil.toastShow(activity, SOCommonUtil.S(activity, "xp_ask_wechat_install"));
				} else {
					Message msg = activity.weixinPayHandler.obtainMessage();
					msg.obj = new String(Base64.decode(uri.getQuery(), Base64.DEFAULT));
					activity.weixinPayHandler.sendMessage(msg);
				}
			} else if (uri.getHost().equals("unpay_plugin")) {
				activity.showInstallPrompt(1);
				Message msg = activity.unionPayHandler.obtainMessage();
				msg.obj = uri.getQuery();
				activity.unionPayHandler.sendMessage(msg);
			} else if (uri.getHost().equals("unpay")) {
				activity.showInstallPrompt(2);
				Message msg = activity.unionPayHandler.obtainMessage();
				msg.obj = uri.getQuery();
				activity.unionPayHandler.sendMessage(msg);
			}
			return true;
		} else if (uri.getScheme().equals("weixin")) {
			try {
				Intent localIntent = new Intent(Intent.ACTION_VIEW);
				localIntent.setData(Uri.parse(url));
				activity.startActivity(localIntent);
				activity.finish();
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				SOToastUtil.toastShow(activity, SOCommonUtil.S(activity, "xp_ask_wechat_install"));
			}
			return true;
		} else if (uri.getScheme().equals("intent")) {
			try {
				// Clearing the component and selector and adding BROWSABLE limits the parsed
				// intent to apps that accept browser links.
				Intent localIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				localIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				localIntent.setComponent(null);
				localIntent.setSelector(null);
				// Request code -1 means no result is expected back.
				activity.startActivityIfNeeded(localIntent, -1);
				activity.finish();
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				SOToastUtil.toastShow(activity, SOCommonUtil.S(activity, "xp_ask_alipay_install"));
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			return true;
		} else {
			return super.shouldOverrideUrlLoading(wv, url);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.webViewErrorUrl = failingUrl;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Hides the SDK loading view once the page finishes.
		AppConfigManager.dismissLoading();
	}
}

/*
 * Hosts a payment web page in a WebView and reports the outcome through getCallback(). initData
 * reads the order's server, role and amount extras and the pay url. initListeners builds the
 * signed query string, configures the WebView and loads it, with PayWebViewClient and
 * PayDownloadListener receiving this activity. initViews creates the alipay, weixin and union pay
 * Handler objects, which are kept in package-visible fields. onActivityResult turns a returned
 * errCode or pay_result into success, failure or cancel.
 */
package com.valtavo.msdk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.config.AppConfigManager;

import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.http.SORequestParams;
import com.startobj.util.log.SOLogUtil;
import com.startobj.util.string.SOStringUtil;
import com.unionpay.UPPayAssistEx;
import com.valtavo.msdk.custom.view.CustomDialog;
import com.valtavo.msdk.config.XiPuConfigInfo;

import java.util.HashMap;

public class PayActivity extends BaseActivity {
	
	static final String TAG = PayActivity.class.getName();
	
	Handler alipayResultHandler;
	Handler alipayPayHandler;
	Handler weixinPayHandler;
	Handler unionPayHandler;
	
	private int webViewId;
	
	private WebView webView;
	
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String vipLevel;
	private String remainder;
	private String amount;
	private String callbackUrl;
	
	String payUrl;
	String webViewErrorUrl;

	@Override
	public void initViews() {
		initAlipayHandlers();
		initWeixinPayHandler();
		initUnionPayHandler();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		serverId = bundle.getString("server_id");
		serverName = bundle.getString("server_name");
		roleId = bundle.getString("role_id");
		roleName = bundle.getString("role_name");
		roleLevel = bundle.getString("role_level");
		vipLevel = bundle.getString("vip_level");
		remainder = bundle.getString("remainder");
		amount = bundle.getString("amount");
		callbackUrl = bundle.getString("cp_callback");
		
		payUrl = AppConfigManager.getPayUrl(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initListeners() {
		setContentView(SOCommonUtil.getRes4Lay(this, "xp_activity_pay"));
		webViewId = SOCommonUtil.getRes4Id(this, "xp_wv_pay");
		webView = findViewById(webViewId);
		// Seconds since the epoch as a string; for example, 1234567890123 ms gives "1234567890".
		// The same value is sent as timestamp and used in the signature.
		String timestamp = (int)(System.currentTimeMillis()/1000) + "";
		HashMap<String, String> mapdata = AppConfigManager.buildDeviceParams(this);
		mapdata.put("app_id", AppConfigManager.getAppId());
		mapdata.put("accesstoken", AppConfigManager.getAccessToken());
		// Appending "" turns a null extra into the text "null" rather than a null map value.
		// serverName, roleName and callbackUrl get no such conversion.
		mapdata.put("amount", amount+"");
		mapdata.put("callback", callbackUrl);
		mapdata.put("server_id", serverId+"");
		mapdata.put("server_name", serverName);
		mapdata.put("role_id", roleId+"");
		mapdata.put("role_name", roleName);
		mapdata.put("role_level", roleLevel+"");
		mapdata.put("vip_level", vipLevel+"");
		mapdata.put("remainder", remainder+"");
		mapdata.put("timestamp", timestamp);
		// The signature covers only accesstoken, amount, app_id and timestamp, as key=value pairs
		// joined by & in that alphabetical order, followed by |||appsecret= and the app secret.
		// For example: accesstoken=T&amount=6&app_id=A&timestamp=S|||appsecret=K.
		String signStr = "accesstoken=" + AppConfigManager.getAccessToken() 
				+ "&amount=" + amount
				+"&app_id=" + AppConfigManager.getAppId()
				+"&timestamp=" + timestamp
				+"|||"+"appsecret="+AppConfigManager.getAppSecret();
		// The MD5 of that string is sent as the sign parameter alongside the unsigned fields.
		mapdata.put("sign", SOStringUtil.Md5(signStr));
		SORequestParams params = new SORequestParams(payUrl, mapdata);
		// A ? is always inserted here, so payUrl must carry no query of its own. The result
		// replaces payUrl, which is the url that gets loaded.
		payUrl = payUrl + "?" + params.getParamsStr();

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		String userAgent = webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(userAgent + "; SampleStudio-" + "v1");
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
		}

		webView.setDownloadListener(new PayDownloadListener(this));
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());
		// The loading indicator is shown just before the first load starts.
		AppConfigManager.showLoading(this);
		webView.loadUrl(payUrl);
	}

	@Override
	public void loadContent() {
	}

	@Override
	public void onClick(View v) {
	}
	
	private void initAlipayHandlers(){
		alipayResultHandler = new AlipayResultHandler(this);
        alipayPayHandler = new AlipayPayHandler(this);
	}
	
	private void initWeixinPayHandler(){
		weixinPayHandler = new WeixinPayHandler(this);
	}
	
	private void initUnionPayHandler(){
		unionPayHandler = new UnionPayHandler(this);
	}
	
	/**
	 * Only payType 1 is handled. When UPPayAssistEx reports the plugin is missing, a yes/no dialog
	 * offers installation through InstallUnionPayListener, and DismissDialogListener handles no.
	 * Other types, or an installed plugin, do nothing.
	 */
	protected void showInstallPrompt(final int payType) {
        if (payType == 1 && !UPPayAssistEx.checkInstalled(this)) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this).setContent(
                    SOCommonUtil.S(this, "xp_ask_unpay_install")).setConfirmText(
                    SOCommonUtil.S(this, "xp_yes")).setCancelText(SOCommonUtil.S(this, "xp_no"));
            builder.setConfirmListener(new InstallUnionPayListener(this));
            builder.setCancelListener(new DismissDialogListener(this));
            builder.create().show();
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode equal to XiPuConfigInfo.WX_PAY carries an errCode, and data must then be
        // non-null. A missing errCode defaults to -2 and counts as cancel. 0 reports success and
        // -1 failure, and both finish the activity; cancel leaves it open. Other codes do nothing.
        if (resultCode == XiPuConfigInfo.WX_PAY) {
            int errCode = data.getIntExtra("errCode", -2);
            if (errCode == 0) {
                getCallback().paySuccess();
                this.finish();
                return;
            } else if (errCode == -1) {
                getCallback().payFailure();
                this.finish();
                return;
            } else if (errCode == -2) {
                getCallback().payCancel();
                return;
            }
        } else if (data != null) {
            String msg = data.getExtras().getString("pay_result");
            SOLogUtil.d(TAG, "ylpay, pay_result = "+msg, true);
            if (msg.equalsIgnoreCase("success")) {
                getCallback().paySuccess();
                this.finish();
                return;
            }
            if (msg.equalsIgnoreCase("fail")) {
                getCallback().payFailure();
                this.finish();
                return;
            }
            if (msg.equalsIgnoreCase("cancel")) {
                getCallback().payCancel();
                return;
            }
        }
    }
}

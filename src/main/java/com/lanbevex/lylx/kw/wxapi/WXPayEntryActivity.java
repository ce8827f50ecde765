package com.lanbevex.lylx.kw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valtavo.msdk.config.XiPuConfigInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppConfigManager;

/**
 * Asks WeChat to pay with the server's pay params (extra "content", JSON) and returns WeChat's
 * answer to the pay screen: result code 90094001 with the int extra "errCode" (0 paid, -1 failed,
 * -2 cancelled).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, AppConfigManager.getWxAppId());
		if (!sendPayReq(getIntent().getStringExtra("content"))) {
			// WeChat did not take the request (not installed, or bad params).
			finishWithCode(-1);
			return;
		}
		// WeChat answers through this activity's intent: onResp.
		api.handleIntent(getIntent(), this);
	}

	private boolean sendPayReq(String content) {
		try {
			JSONObject json = new JSONObject(content);
			PayReq req = new PayReq();
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.packageValue = json.getString("package");
			req.sign = json.getString("sign");
			return api.sendReq(req);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		finishWithCode(resp.errCode);
	}

	private void finishWithCode(int errCode) {
		setResult(XiPuConfigInfo.WX_PAY, new Intent().putExtra("errCode", errCode));
		finish();
	}
}

/*
 * Checks the WeChat pay parameters from the server and, if they carry no retcode, starts the host
 * app's WXPayEntryActivity for result with them. The class is loaded by a name built from the host
 * package, so the app must provide it under its wxapi subpackage. Any failure is only logged.
 */
package com.valtavo.msdk.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.startobj.util.log.SOLogUtil;
import com.startobj.util.toast.SOToastUtil;
import com.valtavo.msdk.config.XiPuConfigInfo;

import org.json.JSONObject;

class WeixinPayHandler extends Handler {
	final PayActivity activity;

	WeixinPayHandler(PayActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		String payInfo = (String) msg.obj;
		SOLogUtil.d(PayActivity.TAG, "get server pay params:" + payInfo, true);
		try {
			JSONObject json = new JSONObject(payInfo);
			// A retcode key marks an error reply, whose retmsg is logged after a fixed toast.
			if ((json != null) && !json.has("retcode")) {
				String packageName = activity.getPackageName();
				String wxEntryActivity = packageName + ".wxapi.WXPayEntryActivity";

				// If the class is missing, loadClass throws and the catch below only logs the
				// message, so no payment starts.
				Intent intent = new Intent(activity, activity.getClassLoader().loadClass(wxEntryActivity));
				intent.putExtra("content", payInfo);
				// The result comes back to PayActivity under the WX_PAY request code.
				activity.startActivityForResult(intent, XiPuConfigInfo.WX_PAY);
			} else {
				SOToastUtil.toastShow(activity, "返回错误");
				SOLogUtil.d(PayActivity.TAG, "返回错误" + json.getString("retmsg"), true);
			}
		} catch (Exception e) {
			SOLogUtil.d(PayActivity.TAG, "异常：" + e.getMessage(), true);
		}
	}
}

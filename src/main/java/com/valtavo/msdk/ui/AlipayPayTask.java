/*
 * Runs the Alipay SDK pay call on a worker thread. It then posts the raw result string, tagged
 * SDK_PAY_FLAG, to the activity's alipayResultHandler for parsing.
 */
package com.valtavo.msdk.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.valtavo.msdk.config.XiPuConfigInfo;

class AlipayPayTask implements Runnable {

	final AlipayPayHandler handler;
	private final String payParams;

	AlipayPayTask(AlipayPayHandler h, String p) {
		handler = h;
		payParams = p;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(handler.activity);
		// pay blocks until the payment flow returns, which is why this runs on its own thread.
		String result = alipay.pay(payParams, true);

		Message msg = new Message();
		msg.what = XiPuConfigInfo.SDK_PAY_FLAG;
		msg.obj = result;
		handler.activity.alipayResultHandler.sendMessage(msg);
	}
}

package com.valtavo.msdk.ui;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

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
		String result = alipay.pay(payParams, true);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		handler.activity.alipayResultHandler.sendMessage(msg);
	}
}

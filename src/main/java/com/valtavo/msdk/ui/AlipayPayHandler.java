/*
 * Takes the Alipay order string from the message object and runs AlipayPayTask on a new thread, so
 * the blocking pay call stays off this handler's thread.
 */
package com.valtavo.msdk.ui;

import android.os.Handler;
import android.os.Message;

class AlipayPayHandler extends Handler {
	final PayActivity activity;

	AlipayPayHandler(PayActivity a) {
			activity = a;
		}

	@Override
	public void handleMessage(Message msg) {
		String payInfo = (String) msg.obj;
		AlipayPayTask alipayPayTask = new AlipayPayTask(this, payInfo);
		Thread thread = new Thread(alipayPayTask);
		thread.start();
	}
}

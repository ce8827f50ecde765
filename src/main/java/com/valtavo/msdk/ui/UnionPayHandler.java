/*
 * Starts the UnionPay payment from the pay activity, using the string in the message object as the
 * transaction data.
 */
package com.valtavo.msdk.ui;

import android.os.Handler;
import android.os.Message;

import com.unionpay.UPPayAssistEx;

class UnionPayHandler extends Handler {
	final PayActivity activity;

	UnionPayHandler(PayActivity a) {
			activity = a;
		}

	@Override
	public void handleMessage(Message msg) {
		String payInfo = (String) msg.obj;
		UPPayAssistEx.startPay(activity, null, null, payInfo, "00");
	}
}

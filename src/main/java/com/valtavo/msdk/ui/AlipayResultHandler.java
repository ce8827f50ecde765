/*
 * Parses the Alipay result string posted by AlipayPayTask and reports the status to the SDK
 * callback. It closes the pay screen in every case except cancel.
 */
package com.valtavo.msdk.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.startobj.util.log.SOLogUtil;
import com.valtavo.msdk.config.XiPuConfigInfo;
import com.valtavo.msdk.entity.PayResult;

class AlipayResultHandler extends Handler {
	final PayActivity activity;

	AlipayResultHandler(PayActivity a) {
			activity = a;
		}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case XiPuConfigInfo.SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.getResultStatus();

				SOLogUtil.d(PayActivity.TAG, "alipay, resultStatus = " + resultStatus, true);

				// 9000 reports paySuccess and 8000 reports payConfirm, and both finish the
				// activity.
				if (TextUtils.equals(resultStatus, "9000")) {
					activity.getCallback().paySuccess();
					activity.finish();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					activity.getCallback().payConfirm();
					activity.finish();
				} else if (TextUtils.equals(resultStatus, "6001")) {
					activity.getCallback().payCancel();
				} else {
					activity.getCallback().payFailure();
					activity.finish();
				}
				break;
		}
	}
}

/*
 * Dialog button that asks the UnionPay SDK to install its payment plugin from the pay activity,
 * then dismisses the dialog.
 */
package com.valtavo.msdk.ui;

import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

class InstallUnionPayListener implements DialogInterface.OnClickListener {
	final PayActivity activity;

	InstallUnionPayListener(PayActivity a) {
			activity = a;
		}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UPPayAssistEx.installUPPayPlugin(activity);
		dialog.dismiss();
	}
}

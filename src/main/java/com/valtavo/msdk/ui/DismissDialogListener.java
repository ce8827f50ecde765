/*
 * Dialog button that only dismisses the dialog; the stored PayActivity is not used.
 */
package com.valtavo.msdk.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final PayActivity activity;

	DismissDialogListener(PayActivity a) {
			activity = a;
		}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

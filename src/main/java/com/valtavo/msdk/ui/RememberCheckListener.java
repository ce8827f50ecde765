/*
 * Dialog button that ticks the remember-password box on the login screen, then dismisses the
 * dialog.
 */
package com.valtavo.msdk.ui;

import android.content.DialogInterface;

class RememberCheckListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;
	RememberCheckListener(LoginActivity a) {
			activity = a;
		}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.rememberPasswordCheckBox.setChecked(true);
		dialog.dismiss();
	}
}

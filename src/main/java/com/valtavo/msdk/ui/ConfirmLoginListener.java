/*
 * Dialog button that logs in with the username and password captured at construction, then
 * dismisses the dialog.
 */
package com.valtavo.msdk.ui;

import android.content.DialogInterface;

class ConfirmLoginListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;
	private final String password;
	private final String username;

	ConfirmLoginListener(LoginActivity a, String u, String p) {
		activity = a;
		username = u;
		password = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		activity.doLogin(username, password);
		dialog.dismiss();
	}
}

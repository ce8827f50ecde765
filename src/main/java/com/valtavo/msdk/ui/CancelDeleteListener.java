/*
 * Cancel button of the delete-user dialog: it only dismisses the dialog and leaves the saved user
 * list unchanged.
 */
package com.valtavo.msdk.ui;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final DeleteUserClickListener parent;

	CancelDeleteListener(DeleteUserClickListener listener) {
			parent = listener;
		}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

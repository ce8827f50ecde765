package com.valtavo.msdk.ui;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
	final DeleteUserClickListener holder;

	CancelDeleteListener(DeleteUserClickListener paraDeleteUserClickListener) {
			holder = paraDeleteUserClickListener;
		}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Confirm button of the delete-user dialog. It removes the row's user from the adapter list, saves
 * the list and refreshes the dropdown.
 */
package com.valtavo.msdk.ui;

import android.content.DialogInterface;

import app.config.AppConfigManager;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	final DeleteUserClickListener parent;
	ConfirmDeleteListener(DeleteUserClickListener listener) {
			parent = listener;
		}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Removes by the holder's current position, which getView updates whenever a row is
		// recycled.
		parent.holder.getAdapter().users.remove(parent.holder.position);
		AppConfigManager.setUserList(parent.holder.getAdapter().activity, parent.holder.getAdapter().users);

		parent.holder.getAdapter().notifyDataSetChanged();
		// Clears the login inputs if they hold the deleted user's name.
		parent.holder.getAdapter().activity.clearInputsIfMatch(parent.holder.nameText.getText().toString());

		// Once the last saved user is gone, the whole login form is reset.
		if (parent.holder.getAdapter().users.isEmpty()) {
			parent.holder.getAdapter().activity.resetLoginForm();
		}

		dialog.dismiss();
	}
}

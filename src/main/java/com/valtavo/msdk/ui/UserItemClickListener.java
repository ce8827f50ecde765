/*
 * Fills the login inputs with the saved user picked from the dropdown, then hides the list and
 * sets the toggle button back to the down arrow.
 */
package com.valtavo.msdk.ui;

import android.view.View;
import android.widget.AdapterView;

import app.config.AppConfigManager;
import com.valtavo.msdk.entity.UserEntity;

class UserItemClickListener implements AdapterView.OnItemClickListener {
	final LoginActivity activity;

	UserItemClickListener(LoginActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes AppConfigManager's user list directly, so that list must be in the
		// same order as the adapter's rows.
		UserEntity user = AppConfigManager.getUserList().get(position);

		activity.usernameInput.setText(user.getUsername());
		activity.passwordInput.setText(user.getPassword());
		activity.userListView.setVisibility(View.GONE);

		activity.userListButton.setImageResource(activity.arrowDownRes);
	}
}

/*
 * When the find-password link is tapped, opens AppConfigManager's find-password URL for the
 * owner's activity in BrowserActivity, with showtitle false so no page title shows.
 */
package com.valtavo.msdk.ui;

import android.content.Intent;
import android.view.View;

import app.config.AppConfigManager;

class FindPasswordLinkClickListener implements View.OnClickListener {
	final LoginViewSetupTask owner;

	FindPasswordLinkClickListener(LoginViewSetupTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, BrowserActivity.class);
		intent.putExtra("url", AppConfigManager.getFindPasswordUrl(owner.activity));
		intent.putExtra("showtitle", false);
		owner.activity.startActivity(intent);
	}
}

/*
 * A tap on the help link opens AppConfigManager's help URL in BrowserActivity over the owning
 * task's activity, with showtitle false hiding the page title.
 */
package com.valtavo.msdk.ui;

import android.content.Intent;
import android.view.View;

import app.config.AppConfigManager;

class HelpLinkClickListener implements View.OnClickListener {
	final LoginViewSetupTask owner;

	HelpLinkClickListener(LoginViewSetupTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, BrowserActivity.class);
		intent.putExtra("url", AppConfigManager.getHelpUrl(owner.activity));
		intent.putExtra("showtitle", false);
		owner.activity.startActivity(intent);
	}
}

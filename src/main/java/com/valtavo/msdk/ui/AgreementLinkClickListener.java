/*
 * When the link is tapped, opens the agreement URL that AppConfigManager gives for the owning
 * task's activity in BrowserActivity, with showtitle false so no title shows.
 */
package com.valtavo.msdk.ui;

import android.content.Intent;
import android.view.View;

import app.config.AppConfigManager;

class AgreementLinkClickListener implements View.OnClickListener {
	final LoginViewSetupTask owner;

	AgreementLinkClickListener(LoginViewSetupTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, BrowserActivity.class);
		intent.putExtra("url", AppConfigManager.getAgreementUrl(owner.activity));
		intent.putExtra("showtitle", false);
		owner.activity.startActivity(intent);
	}
}

package com.valtavo.msdk.ui;

import android.content.Intent;
import android.view.View;

import app.config.AppConfigManager;

class ThirdLinkClickListener implements View.OnClickListener {
	final LoginViewSetupTask owner;

	ThirdLinkClickListener(LoginViewSetupTask onCreateRunnable) {
		this.owner = onCreateRunnable;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, BrowserActivity.class);
		intent.putExtra("url", AppConfigManager.getFindPasswordUrl(owner.activity));
		intent.putExtra("showtitle", false);
		owner.activity.startActivity(intent);
	}
}

package com.valtavo.msdk.ui;

import android.content.Intent;
import android.view.View;

import com.valtavo.msdk.entity.NoticeEntity;

/**
 * A tapped notice of the login screen's marquee opens its URL in the in-app browser.
 */
class NoticeItemClickListener implements View.OnClickListener {
	final LoginViewSetupTask owner;
	private final NoticeEntity entity;

	NoticeItemClickListener(LoginViewSetupTask owner, NoticeEntity entity) {
		this.owner = owner;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, BrowserActivity.class);
		intent.putExtra("url", entity.getUrl());
		intent.putExtra("title", entity.getTitle());
		intent.putExtra("showtitle", false);
		owner.activity.startActivity(intent);
	}
}

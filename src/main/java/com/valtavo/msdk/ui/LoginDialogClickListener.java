/*
 * Click handler for a login-time dialog that may open a link and may finish logging in. A
 * non-empty url opens BrowserActivity with its title hidden. Independently, flag "1" dismisses the
 * dialog and completes login with the stored user entity, so both can happen on one click.
 */
package com.valtavo.msdk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.valtavo.msdk.entity.UserEntity;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
	private final String flag;
	private final String url;
	final LoginActivity activity;
	private final UserEntity entity;

	LoginDialogClickListener(LoginActivity activity, String url, String flag, UserEntity entity) {
		this.activity = activity;
		this.url = url;
		this.flag = flag;
		this.entity = entity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(activity, BrowserActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("showtitle", false);
			activity.startActivity(intent);
		}
		if ("1".equals(flag)) {
			dialog.dismiss();
			activity.completeLogin(entity);
		}
	}
}

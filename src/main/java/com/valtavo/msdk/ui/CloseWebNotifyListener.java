/*
 * Click listener that closes the web notice by finishing WebNotifyActivity.
 */
package com.valtavo.msdk.ui;

import android.view.View;

class CloseWebNotifyListener implements View.OnClickListener {
	final WebNotifyActivity activity;

	CloseWebNotifyListener(WebNotifyActivity a) {
			activity = a;
		}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Click listener that closes the image notice by finishing ImageNotifyActivity.
 */
package com.valtavo.msdk.ui;

import android.view.View;

class CloseImageListener implements View.OnClickListener {
	final ImageNotifyActivity activity;

	CloseImageListener(ImageNotifyActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Opens the notice's link in BrowserActivity without a title bar, then closes the image notice.
 */
package com.valtavo.msdk.ui;

import android.content.Intent;
import android.view.View;

class OpenBrowserListener implements View.OnClickListener {
	final ImageNotifyActivity activity;

	OpenBrowserListener(ImageNotifyActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, BrowserActivity.class);
		intent.putExtra("url", activity.linkUrl);
		intent.putExtra("title", activity.title);
		intent.putExtra("showtitle", false);

		// NEW_TASK together with CLEAR_TOP starts the browser in a task and removes any activities
		// above an existing BrowserActivity there.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}

/*
 * Downloads the notice image on the thread that runs it, then hands the bitmap to SetImageRunnable
 * on the UI thread.
 */
package com.valtavo.msdk.ui;

import android.graphics.Bitmap;

class LoadImageRunnable implements Runnable {

	final ImageNotifyActivity activity;

	LoadImageRunnable(ImageNotifyActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		Bitmap bitmap = ImageNotifyActivity.downloadBitmap(activity.imageUrl);
		// Views may only be changed on the UI thread, hence runOnUiThread.
		activity.runOnUiThread(new SetImageRunnable(this, bitmap));
	}
}

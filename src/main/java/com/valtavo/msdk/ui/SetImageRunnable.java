/*
 * Runs on the UI thread and puts the bitmap from LoadImageRunnable into ImageNotifyActivity's
 * content view.
 */
package com.valtavo.msdk.ui;

import android.graphics.Bitmap;

class SetImageRunnable implements Runnable {
	final LoadImageRunnable parent;
	private final Bitmap bitmap;

	SetImageRunnable(LoadImageRunnable r, Bitmap b) {
		parent = r;
		bitmap = b;
	}

	@Override
	public void run() {
		parent.activity.contentView.setImageBitmap(bitmap);
	}
}

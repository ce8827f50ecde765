package com.valtavo.msdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download from the pay page opens in the system's viewer for its URL.
 */
class PayDownloadListener implements DownloadListener {
	final PayActivity activity;

	PayDownloadListener(PayActivity a) {
		activity = a;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}

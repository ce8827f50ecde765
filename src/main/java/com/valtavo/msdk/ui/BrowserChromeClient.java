package com.valtavo.msdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

/**
 * Lets the browser's pages upload files: a chooser for any file or a camera photo. The picked file
 * reaches the page through BrowserActivity.onActivityResult.
 */
class BrowserChromeClient extends WebChromeClient {

	final BrowserActivity activity;

	BrowserChromeClient(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		// A chooser still open gets no file, so its page stops waiting.
		if (activity.uploadMessageArray != null) {
			activity.uploadMessageArray.onReceiveValue(null);
		}
		activity.uploadMessageArray = filePathCallback;

		Intent chooser = Intent.createChooser(
				new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), null);
		try {
			// The camera writes its photo to this file; its path is the result when no data returns.
			File imageFile = activity.createImageFile();
			activity.cameraImagePath = "file:" + imageFile.getAbsolutePath();
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { camera });
		} catch (IOException e) {
			// No file for a photo: the chooser offers files only.
			e.printStackTrace();
		}
		activity.startActivityForResult(chooser, BrowserActivity.REQUEST_FILE_CHOOSER);
		return true;
	}
}

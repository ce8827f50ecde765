/*
 * Displays a notification image at a size in dp given by the launching Intent, with an optional
 * close button. onCreate reads the extras, sizes the ImageView, starts LoadImageRunnable on a new
 * thread and attaches OpenBrowserListener to the image. Those helpers receive this activity and
 * its package-visible imageUrl, linkUrl, title and contentView fields. downloadBitmap is a static
 * helper that fetches a url and decodes the response into a Bitmap.
 */
package com.valtavo.msdk.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.device.SODensityUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class ImageNotifyActivity extends Activity {

	private String widthDp;
	private String heightDp;
	private String canClose;
	private boolean closable;
	private ImageButton closeButton;
	ImageView contentView;
	String imageUrl;
	String linkUrl;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(SOCommonUtil.getRes4Lay(this, "xp_activity_notify_image"));

		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		imageUrl = bundle.getString("image");
		linkUrl = bundle.getString("url");
		widthDp = bundle.getString("width");
		heightDp = bundle.getString("height");
		canClose = bundle.getString("can_close");

		closeButton = findViewById(SOCommonUtil.getRes4Id(this,
				"xp_notify_ib_close"));
		contentView = findViewById(SOCommonUtil
				.getRes4Id(this, "xp_notify_iv_content"));

		// The width and height extras must be integer strings, because parseInt throws on null or
		// non-numeric input. For example, "300" is treated as 300 dp and converted to pixels by
		// SODensityUtil.
		int width = SODensityUtil.dip2px(this, Integer.parseInt(widthDp));
		int height = SODensityUtil.dip2px(this, Integer.parseInt(heightDp));

		ViewGroup.LayoutParams params = contentView.getLayoutParams();
		params.width = width;
		params.height = height;
		contentView.setScaleType(ImageView.ScaleType.FIT_XY);

		// A missing or empty can_close, or "1", makes the notice closable. Any other value, such
		// as "0", leaves the close button without a listener and makes onBackPressed ignore back.
		closable = TextUtils.isEmpty(canClose) || "1".equals(canClose);

		if (closable) {
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new CloseImageListener(this));
		}

		Runnable loadRunnable = new LoadImageRunnable(this);
		new Thread(loadRunnable).start();

		contentView.setOnClickListener(new OpenBrowserListener(this));
	}

	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = null;
			URL u = new URL(url);
			if (url.contains("http")) {
				conn = (HttpURLConnection) u.openConnection();
			} else if (url.contains("https")) {
				conn = (HttpsURLConnection) u.openConnection();
			}
			// The connect timeout is 6000 ms; no read timeout is set. Any exception is printed and
			// null is returned, and decodeStream also yields null for data it cannot decode.
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream inputStream = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void onBackPressed() {
		// Back closes the activity only when closable.
		if (closable) {
			super.onBackPressed();
		}
	}

}

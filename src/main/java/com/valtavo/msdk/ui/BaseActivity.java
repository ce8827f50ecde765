package com.valtavo.msdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.startobj.util.common.SOCommonUtil;
import com.valtavo.msdk.XiPuSDK;
import com.valtavo.msdk.callback.XiPuSDKCallback;

/**
 * Base activity that holds the SDK callback and runs the initialization steps.
 */
abstract class BaseActivity extends Activity implements View.OnClickListener, ActivityInitializer {

	private String tag = BaseActivity.class.getSimpleName();

	private XiPuSDKCallback callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callback = XiPuSDK.getInstance().getCallback();

		// Execute initialization sequence
		initViews();
		initData(savedInstanceState);
		initListeners();
		loadContent();
	}

	public XiPuSDKCallback getCallback() {
		return callback;
	}

	/**
	 * Helper method to find views by resource name
	 */
	protected View findViewByResName(String resName) {
		return findViewById(SOCommonUtil.getRes4Id(this, resName));
	}
}

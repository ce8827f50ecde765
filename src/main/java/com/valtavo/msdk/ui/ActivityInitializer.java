package com.valtavo.msdk.ui;

import android.os.Bundle;

/**
 * Initialization steps that BaseActivity runs in this order from onCreate.
 */
interface ActivityInitializer {

	void initViews();

	void initData(Bundle savedState);

	void initListeners();

	void loadContent();
}

/*
 * Click handler for one ball menu item: it opens BrowserActivity with the entry's base_url as the
 * "url" extra. BXiPuSDK.menuItemClickListener creates one instance per item, each holding its own
 * entity and activity.
 */
package com.valtavo.msdk;

import android.app.Activity;
import android.content.Intent;

import com.valtavo.msdk.entity.BallMenuEntity;
import com.valtavo.msdk.ui.BrowserActivity;

/**
 * 气球点击事件处理类
 */
class MenuItemClickListener implements android.view.View.OnClickListener {
    final BXiPuSDK sdk;
    private final Activity activity;
    private final BallMenuEntity entity;

    MenuItemClickListener(BXiPuSDK sdk, Activity activity, BallMenuEntity entity) {
        this.sdk = sdk;
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(android.view.View v) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("url", entity.getBase_url());
        activity.startActivity(intent);
    }
}

/*
 * Builds and attaches the floating ball on the UI thread, where showBallMenu posts it. It does
 * nothing unless a user is logged in. It removes any previous ball through hideBallMenu so only
 * one is shown, then creates a new MenuBallImageView, stores it in the shared BXiPuSDK.mBallIV and
 * attaches the menu row when menus are available.
 */
package com.valtavo.msdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.startobj.util.device.SODensityUtil;
import app.config.AppConfigManager;
import com.valtavo.msdk.custom.view.MenuBallImageView;
import com.valtavo.msdk.entity.BallMenuEntity;

import java.util.List;

class BallMenuRunnable implements Runnable {
    final BXiPuSDK sdk;
    private final Activity activity;
    private final int position;

    BallMenuRunnable(BXiPuSDK sdk, Activity activity, int position) {
        this.sdk = sdk;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        if (AppConfigManager.getCurrentUser() != null) {
            //加载气球菜单
            ViewGroup root = activity.findViewById(android.R.id.content);
            RelativeLayout pop = new RelativeLayout(activity);
            if (BXiPuSDK.mBallIV != null) {
                sdk.hideBallMenu();
            }
            BXiPuSDK.mBallIV = new MenuBallImageView(activity, position);
            BXiPuSDK.mBallIV.setClickable(true);
            List<BallMenuEntity> ballMenuList = AppConfigManager.getBallMenus();
            if (ballMenuList != null) {
                RadioGroup view = sdk.setupMenuItem(activity, ballMenuList);
                // Menu height in dp is 69 plus 38 per shown entry; three shown entries give 69 +
                // 114 = 183 dp, then converted to pixels.
                int h = SODensityUtil.dip2px(activity, 69 + 38 * sdk.obtainShowCount(ballMenuList));
                BXiPuSDK.mBallIV.setMenuLayout(view, h);
            }
            // The ball goes into its own RelativeLayout wrapper, which hideBallMenu later removes
            // from the content root.
            pop.addView(BXiPuSDK.mBallIV);
            root.addView(pop);
        }
    }
}

/*
 * When the ball menu popup closes, shows the pressed bubble drawable and clears the ball's
 * popupWindow reference.
 */
package com.valtavo.msdk.custom.view;

import android.widget.PopupWindow;

import com.startobj.util.common.SOCommonUtil;

class BallDismissListener implements PopupWindow.OnDismissListener {
	final MenuBallImageView ballView;

	BallDismissListener(MenuBallImageView ballView) {
		this.ballView = ballView;
	}

	@Override
	public void onDismiss() {
		ballView.setBackgroundResource(SOCommonUtil.getRes4Dra(ballView.mContext,
				"xp_bubble_press"));
		// Nulling the field is what lets showBallMenu build a popup again, since it only creates
		// one while popupWindow is null.
		ballView.popupWindow = null;
	}
}

/*
 * Closes the ball's open menu popup when the menu layout is clicked, through the ball view's
 * public popupWindow field.
 */
package com.valtavo.msdk.custom.view;

import android.view.View;

class BallClickListener implements View.OnClickListener {
	final MenuBallImageView ballView;

	BallClickListener(MenuBallImageView ballView) {
		this.ballView = ballView;
	}

	@Override
	public void onClick(View v) {
		ballView.popupWindow.dismiss();
	}
}

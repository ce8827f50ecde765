/*
 * Handles delayed messages for the ball view: message 0 puts the normal bubble drawable back, and
 * MenuBallImageView schedules it five seconds after a touch ends.
 */
package com.valtavo.msdk.custom.view;

import android.os.Handler;
import android.os.Message;

import com.startobj.util.common.SOCommonUtil;

class BallHandler extends Handler {
	final MenuBallImageView ballView;

	BallHandler(MenuBallImageView ballView) {
		this.ballView = ballView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			ballView.setBackgroundResource(SOCommonUtil.getRes4Dra(ballView.mContext,
					"xp_bubble_normal"));
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}

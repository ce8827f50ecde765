/*
 * Runnable that fills in the login view from stored configuration. Each button or text gets
 * visibility or a click listener only when its URL is non-empty, so an empty URL leaves that
 * control untouched. Notices then go into a MarqueeView built at runtime and added to the notice
 * layout.
 */
package com.valtavo.msdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.config.AppConfigManager;
import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.device.SODensityUtil;
import com.valtavo.msdk.custom.view.MarqueeView;
import com.valtavo.msdk.entity.NoticeEntity;

import java.util.List;

class LoginViewSetupTask implements Runnable{
	final LoginActivity activity;

	LoginViewSetupTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String helpUrl = AppConfigManager.getHelpUrl(activity);
		// The help and new-game buttons are made visible here; the find-password and agreement
		// texts only receive listeners.
		if (!TextUtils.isEmpty(helpUrl)) {
			activity.helpButton.setVisibility(View.VISIBLE);
			activity.helpButton.setOnClickListener(new HelpLinkClickListener(this));
		}
		String newGameUrl = AppConfigManager.getNewGameUrl(activity);
		if (!TextUtils.isEmpty(newGameUrl)) {
			activity.newGameButton.setVisibility(View.VISIBLE);
			activity.newGameButton.setOnClickListener(new NewGameLinkClickListener(this));
		}
		String findPasswordUrl = AppConfigManager.getFindPasswordUrl(activity);
		if (!TextUtils.isEmpty(findPasswordUrl)) {
			activity.findPasswordText.setOnClickListener(new FindPasswordLinkClickListener(this));
		}
		String agreementUrl = AppConfigManager.getAgreementUrl(activity);
		// One agreement URL drives both the register and the phone agreement texts.
		if (!TextUtils.isEmpty(agreementUrl)) {
			activity.registerAgreeProtocolText.setOnClickListener(new AgreementLinkClickListener(this));
			activity.phoneAgreeProtocolText.setOnClickListener(new PhoneAgreementLinkClickListener(this));
		}
		List<NoticeEntity> notices = AppConfigManager.getNotices(activity);
		// With no notices, neither the horn image nor the marquee is set up.
		if (null == notices || notices.size() == 0) {
			return;
		}
		activity.hornImage.setVisibility(View.VISIBLE);
		MarqueeView marqueeView = new MarqueeView(activity);
		marqueeView.setAnimDuration(500);
		marqueeView.setIntervalMillis(2000);
		marqueeView.setMarqueeTextColor(SOCommonUtil.getRes4Col(activity, "xp_black_font"));
		RelativeLayout.LayoutParams marqueeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Placed to the right of the horn image and centred vertically, with a 4 dp left margin
		// converted to pixels, and otherwise filling the parent.
		marqueeLayoutParams.addRule(RelativeLayout.RIGHT_OF, SOCommonUtil.getRes4Id(activity, "xp_iv_login_horn"));
		marqueeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		marqueeLayoutParams.leftMargin = SODensityUtil.dip2px(activity, 4);
		marqueeView.setLayoutParams(marqueeLayoutParams);
		activity.noticeLayout.addView(marqueeView);
		for (int i = 0; i < notices.size(); i++) {
			NoticeEntity entity = notices.get(i);
			marqueeView.addText(entity.getTitle());
			if (!TextUtils.isEmpty(entity.getUrl())) {
				// Notices with a URL are also given a click listener that holds that notice
				// entity.
				marqueeView.addTextWithListener(entity.getTitle(), new NoticeItemClickListener(this, entity));
			}
		}
	}
}

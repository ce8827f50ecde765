/*
 * Defers adding text to a MarqueeView until a layout pass has run, so the view's width is known
 * for wrapping; it removes itself on its first callback, so each text is added only once.
 */
package com.valtavo.msdk.custom.view;

import android.view.View;
import android.view.ViewTreeObserver;

class MarqueeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MarqueeView marqueeView;
	private final String text;
	private final View.OnClickListener listener;

	MarqueeLayoutListener(MarqueeView marqueeView, String text, View.OnClickListener listener) {
		this.marqueeView = marqueeView;
		this.text = text;
		this.listener = listener;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		marqueeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		marqueeView.addWrappedText(text, marqueeView.getWidth(), listener);
	}
}

/*
 * Builds a themed two-button dialog from resources looked up by name. A Builder collects the
 * title, content, button texts, listeners, highlight style and cancelability, and create()
 * inflates the layout, then fills or hides each part. Button clicks go through
 * ConfirmClickListener and CancelClickListener. Both adapters keep a reference to the Builder, so
 * its listener fields are read when a button is pressed, not when the dialog is created.
 */
package com.valtavo.msdk.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.startobj.util.common.SOCommonUtil;

public class CustomDialog extends Dialog {

	/**
	 * Style values for create(): STYLE_CONFIRM gives the confirm button white text and the
	 * xp_bg_tv_red background, and STYLE_CANCEL does the same to the cancel button. Any other
	 * value leaves both buttons as the layout defines them.
	 */
	public static final int STYLE_CONFIRM = 1;
	public static final int STYLE_CANCEL = 2;

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	protected CustomDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String content;
		private String confirmText;
		private String cancelText;
		/**
		 * Defaults to STYLE_CANCEL, so the cancel button is the highlighted one unless setStyle
		 * changes it.
		 */
		private int style = STYLE_CANCEL;
		private boolean cancelable = true;
		/**
		 * -1 means no gravity override; create() calls setGravity only when the value differs from
		 * -1.
		 */
		private int messageAlign = -1;
		/**
		 * These are package-visible so the click adapters can read them. A null listener means
		 * create() attaches no click handler to that button.
		 */
		OnClickListener confirmListener;
		OnClickListener cancelListener;

		public Builder(Context context) {
			this.context = context;
			// The title defaults to the xp_dialog_tip string resource. Setting it to null or empty
			// later makes create() leave the layout's own title text in place.
			title = SOCommonUtil.S(context, "xp_dialog_tip");
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setContent(String content) {
			this.content = content;
			return this;
		}

		public Builder setConfirmText(String confirmText) {
			this.confirmText = confirmText;
			return this;
		}

		public Builder setCancelText(String cancelText) {
			this.cancelText = cancelText;
			return this;
		}

		/**
		 * Set the positive button's listener
		 */
		public Builder setConfirmListener(OnClickListener listener) {
			this.confirmListener = listener;
			return this;
		}

		/**
		 * Set the negative button's listener
		 */
		public Builder setCancelListener(OnClickListener listener) {
			this.cancelListener = listener;
			return this;
		}

		/**
		 * Set the content's alignment, a Gravity value (1 centres it)
		 */
		public Builder setMessageAlign(int messageAlign) {
			this.messageAlign = messageAlign;
			return this;
		}

		public Builder setStyle(int style) {
			this.style = style;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// The dialog takes the XpDialog style resource as its theme, resolved by name at
			// creation time.
			final CustomDialog dialog = new CustomDialog(context, SOCommonUtil.getRes4Sty(context, "XpDialog"));

			View layout = inflater.inflate(SOCommonUtil.getRes4Lay(context, "xp_layout_dialog"),
					null);

			if (!(title == null || "".equals(title))) {
				((TextView) layout.findViewById(SOCommonUtil.getRes4Id(context, "xp_tv_dialog_title"))).setText(title);
			}

			if (!(content == null || "".equals(content))) {
				TextView contentView = layout.findViewById(SOCommonUtil.getRes4Id(context, "xp_tv_dialog_content"));
				contentView.setText(content);
				if (messageAlign != -1) {
					contentView.setGravity(messageAlign);
				}
			}

			Button confirmButton = layout.findViewById(SOCommonUtil.getRes4Id(context, "xp_btn_dialog_confirm"));

			// A null or empty button text hides that button with GONE. For example, a dialog with
			// only confirmText set shows a single button.
			if (!(confirmText == null || "".equals(confirmText))) {
				confirmButton.setText(confirmText);
			} else {
				confirmButton.setVisibility(View.GONE);
			}

			Button cancelButton = layout.findViewById(SOCommonUtil.getRes4Id(context, "xp_btn_dialog_cancel"));

			if (!(cancelText == null || "".equals(cancelText))) {
				cancelButton.setText(cancelText);
			} else {
				cancelButton.setVisibility(View.GONE);
			}

			if (this.style == STYLE_CONFIRM) {
				confirmButton.setTextColor(context.getResources().getColor(
						android.R.color.white));
				confirmButton.setBackgroundResource(SOCommonUtil.getRes4Dra(context, "xp_bg_tv_red"));
			} else if (this.style == STYLE_CANCEL) {
				cancelButton.setTextColor(context.getResources().getColor(
						android.R.color.white));
				cancelButton.setBackgroundResource(SOCommonUtil.getRes4Dra(context, "xp_bg_tv_red"));
			}

			// set the confirm button
			if (this.confirmListener != null) {
				// The button is looked up again by the same id instead of reusing confirmButton.
				// The adapter holds this Builder, so later changes to confirmListener still take
				// effect on click.
				layout.findViewById(SOCommonUtil.getRes4Id(context,
						"xp_btn_dialog_confirm"))
						.setOnClickListener(new ConfirmClickListener(this,
								dialog));
			}

			// set the cancel button
			if (this.cancelListener != null) {
				layout
						.findViewById(SOCommonUtil
								.getRes4Id(context, "xp_btn_dialog_cancel"))
						.setOnClickListener(new CancelClickListener(this,
								dialog));
			}

			dialog.setCancelable(this.cancelable);

			// The inflated layout is added with WRAP_CONTENT params and then passed to
			// setContentView as well.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			dialog.setContentView(layout);

			return dialog;
		}
	}

}

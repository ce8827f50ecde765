/*
 * Delete button of a saved-user row. It opens a confirmation dialog; the confirm button removes
 * that row's user and the cancel button only closes the dialog.
 */
package com.valtavo.msdk.ui;

import android.view.View;

import com.startobj.util.common.SOCommonUtil;
import com.valtavo.msdk.custom.view.CustomDialog;

class DeleteUserClickListener implements View.OnClickListener {
	final UserListAdapter.ViewHolder holder;
	DeleteUserClickListener(UserListAdapter.ViewHolder holder) {
			this.holder = holder;
		}

	@Override
	public void onClick(View view) {
		CustomDialog.Builder builder = new CustomDialog.Builder(holder.getAdapter().activity);
		// The title and button labels are looked up by string resource name through
		// SOCommonUtil.S.
		builder.setTitle(SOCommonUtil.S(holder.getAdapter().activity, "xp_is_delete"))
				.setConfirmText(SOCommonUtil.S(holder.getAdapter().activity, "xp_delete"))
				.setCancelText(SOCommonUtil.S(holder.getAdapter().activity, "xp_cancel"));

		// Both listeners receive this object so they can reach the row holder and, through it, the
		// adapter and activity.
		builder.setConfirmListener(new ConfirmDeleteListener(this));
		builder.setCancelListener(new CancelDeleteListener(this));
		CustomDialog dialog = builder.create();
		dialog.show();
	}
}

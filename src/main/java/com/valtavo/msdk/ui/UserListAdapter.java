/*
 * Backs the saved-user dropdown on the login screen with the user list from AppConfigManager. Each
 * row shows a username and a delete button. ViewHolder keeps the row's views and current position,
 * and the delete flow reaches back through getAdapter to this list and to the activity.
 */
package com.valtavo.msdk.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import app.config.AppConfigManager;
import com.startobj.util.common.SOCommonUtil;
import com.valtavo.msdk.entity.UserEntity;

import java.util.List;

public class UserListAdapter extends BaseAdapter {
	LoginActivity activity;
	List<UserEntity> users;
	private LayoutInflater inflater;

	public UserListAdapter(LoginActivity context) {
		activity = context;
		// Read once here; ConfirmDeleteListener removes entries from this same list and then saves
		// it.
		users = AppConfigManager.getUserList();
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift down by one for every row after a deleted user.
		return position;
	}

	@Override
	public View getView(int position, View userView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// Rows are inflated once and then recycled, with the holder kept in the view's tag so
		// lookups are not repeated.
		if (userView == null) {
			userView = inflater.inflate(SOCommonUtil.getRes4Lay(activity, "xp_user_listitem"), null);
			viewHolder = new ViewHolder(userView, position);
			userView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) userView.getTag();
		}
		// a recycled row must delete the user it currently shows
		viewHolder.position = position;

		UserEntity user = users.get(position);

		viewHolder.nameText.setText(user.getUsername());

		return userView;
	}

	public class ViewHolder {
		public TextView nameText;
		public ImageButton deleteButton;
		int position;

		/**
		 * The delete listener is bound once per inflated row and reads the position only when
		 * clicked, so it follows the updates made in getView.
		 */
		public ViewHolder(View view, int p) {
			position = p;

			nameText = view.findViewById(SOCommonUtil.getRes4Id(activity, "xp_tv_userlist_name"));
			deleteButton = view.findViewById(SOCommonUtil.getRes4Id(activity, "xp_ib_userlist_del"));

			deleteButton.setOnClickListener(new DeleteUserClickListener(this));
		}

		UserListAdapter getAdapter() {
			return UserListAdapter.this;
		}
	}
}

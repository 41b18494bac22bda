package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the add screen; a save there returns result 1000 and the list reloads.
 */
class AddHistoryListener implements View.OnClickListener {
	final BusinessHistoryListActivity activity;

	AddHistoryListener(final BusinessHistoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, AddBusinessHisActivity.class), 0);
	}
}

package com.tordalia.app.ui.activity;

import android.view.View;

/**
 * Clears the address and stops locating, so no coordinates are sent.
 */
class DeleteClickListener implements View.OnClickListener {
	final AddAccountsActivity activity;

	DeleteClickListener(final AddAccountsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.stopLocation();
		activity.hasLocation = false;
		activity.addressView.setText("");
	}
}

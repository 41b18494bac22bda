package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the address picker; its result comes back as request 101.
 */
class AddressClickListener implements View.OnClickListener {
	final AddAccountsActivity activity;

	AddressClickListener(final AddAccountsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, AddressPickActivity.class), 101);
	}
}

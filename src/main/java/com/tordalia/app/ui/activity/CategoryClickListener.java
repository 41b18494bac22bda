/*
 * Shows the add-business screen's typePicker whenever its category field is clicked.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {
	final AddBusinessHisActivity activity;

	CategoryClickListener(final AddBusinessHisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.typePicker.show();
	}
}

/*
 * Passes the save button's click, together with the clicked view, to the activity's save method.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

class SaveListener implements View.OnClickListener {
	final AddBusinessHisActivity activity;

	SaveListener(final AddBusinessHisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.save(v);
	}
}

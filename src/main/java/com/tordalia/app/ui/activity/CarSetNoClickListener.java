/*
 * Forwards every click on the view it is attached to straight to the car-number activity's
 * submitCarNo.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

class CarSetNoClickListener implements View.OnClickListener{
	final CarSetNoActivity activity;
	CarSetNoClickListener(final CarSetNoActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.submitCarNo();
	}
}

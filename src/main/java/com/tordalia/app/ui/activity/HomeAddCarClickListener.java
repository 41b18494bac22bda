/*
 * Opens the add-car screen from the home page on each click, keeping the home page underneath it.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

class HomeAddCarClickListener implements View.OnClickListener{
	final HomePageActivity activity;
	HomeAddCarClickListener(final HomePageActivity activity) {
		this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		Intent carintent = new Intent(activity,CarAddActivity.class);
		activity.startActivity(carintent);
	}
}

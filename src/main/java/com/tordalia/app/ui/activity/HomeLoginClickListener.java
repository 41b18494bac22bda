/*
 * Sends the user to the login screen and finishes the home page, so pressing back does not return
 * to it.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

class HomeLoginClickListener implements View.OnClickListener{
	final
	HomePageActivity activity;
	HomeLoginClickListener(final HomePageActivity activity) {
		this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		Intent intentLogin = new Intent(activity, LoginActivity.class);
		activity.startActivity(intentLogin);
		activity.finish();
	}
}

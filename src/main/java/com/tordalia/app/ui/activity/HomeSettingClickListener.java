/*
 * Opens the settings screen from the home page on each click, keeping the home page underneath it.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

class HomeSettingClickListener implements View.OnClickListener {
	final
	HomePageActivity activity;
	HomeSettingClickListener(final HomePageActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		Intent settingIntent = new Intent(activity,SettingActivity.class);
		activity.startActivity(settingIntent);
	}
}

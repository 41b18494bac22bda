/*
 * Opens the detection screen for a result, passing the home score value, only when scoreStatus is
 * exactly the string 1; any other status, null included, does nothing.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

class HomeDetectionClickListener implements View.OnClickListener {
	final HomePageActivity activity;
	HomeDetectionClickListener(final HomePageActivity activity) {
		this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		if( "1".equals(activity.scoreStatus)){
			Intent scoreData = new Intent(activity,DetectionActivity.class);
			scoreData.putExtra("scoreValue", activity.scoreValue);
			activity.startActivityForResult(scoreData, 0);
		}
	}
}

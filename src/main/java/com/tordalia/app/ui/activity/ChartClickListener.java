package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the month statistics tab of the main window, which holds the chart.
 */
class ChartClickListener implements View.OnClickListener {
	final OilConsumeActivity activity;

	ChartClickListener(final OilConsumeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainTabActivity.class);
		intent.putExtra("tab", MainTabActivity.TAB_MONTH);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}

package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * Shares the month's fuel summary as text.
 */
class ShareInfoClickListener implements View.OnClickListener {
	final OilConsumeActivity activity;

	ShareInfoClickListener(final OilConsumeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, activity.buildShareText());
		activity.startActivity(Intent.createChooser(share, "分享"));
	}
}

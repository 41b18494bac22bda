package com.tordalia.app.ui.activity.shake;

import android.view.View;

class SendClickListener implements View.OnClickListener {
	final ShakeNaviActivity activity;
	SendClickListener(final ShakeNaviActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchWithInput();
	}
}

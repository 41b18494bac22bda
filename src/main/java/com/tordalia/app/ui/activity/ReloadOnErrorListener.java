/*
 * Hides the failure view (INVISIBLE, so it keeps its space), shows the content view again and
 * calls loadDetail for a fresh attempt.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

/**
 * Leaves the retry view and loads the detail again.
 */
class ReloadOnErrorListener implements View.OnClickListener {
	final ActivityInfoDetailsActivity activity;

	ReloadOnErrorListener(final ActivityInfoDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingFailView.setVisibility(View.INVISIBLE);
		activity.contentView.setVisibility(View.VISIBLE);
		activity.loadDetail();
	}
}

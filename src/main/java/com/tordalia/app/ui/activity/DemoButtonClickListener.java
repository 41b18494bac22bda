/*
 * Toggles the activity's content layout: a visible layout is hidden at once, and a hidden one is
 * shown and then plays popupAnimation.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

/**
 * Shows the two lists with the popup animation, or hides them.
 */
class DemoButtonClickListener implements View.OnClickListener {
	final HorizontalListViewDemo activity;

	DemoButtonClickListener(final HorizontalListViewDemo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.contentLayout.getVisibility() == View.VISIBLE) {
			activity.contentLayout.setVisibility(View.GONE);
		} else {
			activity.contentLayout.setVisibility(View.VISIBLE);
			activity.contentLayout.startAnimation(activity.popupAnimation);
		}
	}
}

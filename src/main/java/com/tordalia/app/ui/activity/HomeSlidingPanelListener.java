/*
 * Keeps the home page's panel shadow in step with the sliding panel: it is shown while the panel
 * is open and hidden once the panel closes.
 */
package com.tordalia.app.ui.activity;

import android.view.View;

import com.tordalia.oxygen.xthird.slidingpanel.OnPanelListener;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;

class HomeSlidingPanelListener implements OnPanelListener {
	final
	HomePageActivity activity;
	HomeSlidingPanelListener(final HomePageActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onPanelClosed(SlidingPanel panel) {
		activity.panelShadow.setVisibility(View.GONE);
	}

	@Override
	public void onPanelOpened(SlidingPanel panel) {
		activity.panelShadow.setVisibility(View.VISIBLE);
	} 
}

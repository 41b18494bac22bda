/*
 * Moves the order list on to its next page when it is scrolled to the bottom.
 */
package com.tordalia.app.ui.activity;

import android.widget.AbsListView;

class HistoryOrderScrollListener implements AbsListView.OnScrollListener{
	final HistoryOrderListActivity activity;
	HistoryOrderScrollListener(final HistoryOrderListActivity activity) {
		this.activity = activity;
    }
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires only when the last row is visible, no load is pending and a later page exists;
		// e.g. with loadedCount 3, pageIndex goes 0 to 1 to 2 and stops there.
		if (totalItemCount == firstVisibleItem + visibleItemCount && activity.loadFinished == true && activity.pageIndex < activity.loadedCount - 1) {
			activity.loadFinished = false;
			activity.pageIndex++;
		}
	}
}

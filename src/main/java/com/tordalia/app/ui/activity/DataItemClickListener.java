/*
 * Passes the item at the tapped position in the activity's data adapter to its showToast, so the
 * toast shows that adapter's item for the row.
 */
package com.tordalia.app.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reports the tapped data item.
 */
class DataItemClickListener implements AdapterView.OnItemClickListener {
	final HorizontalListViewDemo activity;

	DataItemClickListener(final HorizontalListViewDemo activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showToast(activity.dataAdapter.getItem(position));
	}
}

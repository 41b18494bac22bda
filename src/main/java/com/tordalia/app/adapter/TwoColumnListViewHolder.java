package com.tordalia.app.adapter;

import android.widget.TextView;

/**
 * Caches one TwoColumnListAdapter row's views in that row's tag.
 */
class TwoColumnListViewHolder {
	final TwoColumnListAdapter adapter;

	TwoColumnListViewHolder(TwoColumnListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView leftText;
	TextView rightText;
}

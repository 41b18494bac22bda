/*
 * Caches the left and right texts of one TwoColumnAdapter row for reuse.
 */
package com.tordalia.app.adapter;

import android.widget.TextView;

class TwoColumnViewHolder {
	final TwoColumnAdapter adapter;
	
	TwoColumnViewHolder(TwoColumnAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView leftText;
	TextView rightText;
}

package com.tordalia.app.ui.activity.shake;

import android.widget.TextView;

class ResultViewHolder {
	final VehicleResultAdapter adapter;
	TextView textView;

	ResultViewHolder(final VehicleResultAdapter adapter) {
		this.adapter = adapter;
	}
}

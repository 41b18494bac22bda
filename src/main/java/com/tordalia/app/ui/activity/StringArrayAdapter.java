package com.tordalia.app.ui.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One text cell per string.
 */
class StringArrayAdapter extends ArrayAdapter<String> {
	StringArrayAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}

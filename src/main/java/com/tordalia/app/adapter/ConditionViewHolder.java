/*
 * Caches the three texts and the button of one inflated condition row, so getView can skip
 * repeated view lookups.
 */
package com.tordalia.app.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class ConditionViewHolder {
	final ConditionDetailAdapter adapter;
	
	ConditionViewHolder(ConditionDetailAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView leftText;
	TextView centerText;
	TextView rightText;
	ImageButton button;
}

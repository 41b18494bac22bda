/*
 * Holds the views of one row that shows two cars side by side, plus the adapter that made the row.
 */
package com.tordalia.app.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches one two-car row's views in that row's tag.
 */
class SecondHandCarViewHolder {
	final SecondHandCarAdapter adapter;

	SecondHandCarViewHolder(SecondHandCarAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Each left view has a matching right view for the row's second car.
	 */
	RelativeLayout leftLayout, rightLayout;
	ImageView leftImage, rightImage;
	TextView leftTitle, leftPrice, leftDate, leftAge, leftDistance;
	TextView rightTitle, rightPrice, rightDate, rightAge, rightDistance;
}

/*
 * Caches the six text views of one trip row; RoadHistoryAdapter fills all of them on every bind,
 * whether the row is new or recycled.
 */
package com.tordalia.app.adapter;

import android.widget.TextView;

class RoadHistoryViewHolder {

	final RoadHistoryAdapter adapter;
	
	RoadHistoryViewHolder(RoadHistoryAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView startTime;
	public TextView startAddress;
	public TextView endTime;
	public TextView endAddress;
	public TextView mileage;
	public TextView stayTime;
}

/*
 * Caches the name and check-mark views of one service type row for reuse.
 */
package com.tordalia.app.adapter;

import android.widget.TextView;

class ServiceTypeViewHolder {
	final ServiceTypeAdapter adapter;
	
	ServiceTypeViewHolder(ServiceTypeAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView text;
	public TextView checkmark;
}

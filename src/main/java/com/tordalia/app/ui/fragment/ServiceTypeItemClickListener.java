/*
 * Makes the tapped row's service type the fragment's serviceType, which the share confirm button
 * requires before sharing, then gives the adapter the selected position and redraws the list.
 */
package com.tordalia.app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.tordalia.app.adapter.ServiceTypeAdapter;

/**
 * Picks the tapped service type for sharing and moves the checkmark to it.
 */
class ServiceTypeItemClickListener implements AdapterView.OnItemClickListener {
	final MyCarMapFragment fragment;
	private final ServiceTypeAdapter adapter;

	ServiceTypeItemClickListener(final MyCarMapFragment fragment, ServiceTypeAdapter adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.serviceType = adapter.getItem(position);
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
	}
}

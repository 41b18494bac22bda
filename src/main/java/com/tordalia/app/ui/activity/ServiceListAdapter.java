/*
 * List adapter for service entries that writes each entry's name into the row's text view. The
 * backing list given to ArrayAdapter is kept, so the screen can add pages through getDataList or
 * empty it with clearData, and then notify the adapter to refresh the list.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.VehServiceUrlConfigBean.VehServiceUrlConfigInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Service entries of one category, one name per row; the screen appends the pages it loads.
 */
class ServiceListAdapter extends ArrayAdapter<VehServiceUrlConfigInfo> {
	/**
	 * The same list the ArrayAdapter reads, so changes to it change the rows.
	 */
	private final List<VehServiceUrlConfigInfo> dataList;

	ServiceListAdapter(Context context, NewServiceListActivity activity, int category) {
		this(context, new ArrayList<VehServiceUrlConfigInfo>());
	}

	private ServiceListAdapter(Context context, List<VehServiceUrlConfigInfo> dataList) {
		super(context, android.R.layout.simple_list_item_1, android.R.id.text1, dataList);
		this.dataList = dataList;
	}

	List<VehServiceUrlConfigInfo> getDataList() {
		return dataList;
	}

	void clearData() {
		// Does not notify the adapter; the caller must refresh the list itself.
		dataList.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the stock text1 row, then replaces its toString text with the entry's name.
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).name);
		return row;
	}
}

/*
 * Supplies a sticky-header list of stores. Each row shows a store name, and each header shows the
 * city name of the store at the position it is asked for. Callers fill the adapter through the
 * live list that getStores returns. The adapter never notifies by itself. The header view and the
 * row view each keep their single TextView as the view tag, so recycling skips the lookup.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.app.info.StoreInfo;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;
import com.tordalia.zhongfanbao.R;

import java.util.ArrayList;

/**
 * Rows show store names. Headers show cityName and are keyed by getHeaderId.
 */
public class StoreCityAdapter extends BaseAdapter implements StickyListHeadersAdapter {
	private ArrayList<StoreInfo> stores = new ArrayList<StoreInfo>();
	private LayoutInflater inflater;

	public StoreCityAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_stickylistheader, null);
			holder = (TextView) convertView.findViewById(R.id.headtext);
			convertView.setTag(holder);
		} else {
			holder = (TextView) convertView.getTag();
		}
		// The header text comes from the store at the given position, so stores under one header
		// should share a cityName as well as a cityId.
		holder.setText(getStore(position).cityName);
		return convertView;
	}

	public StoreInfo getStore(int position) {
		return stores.get(position);
	}

	public ArrayList<StoreInfo> getStores() {
		return stores;
	}

	// Stores with the same numeric group id share one header; unparsable ids fall back to 0
	@Override
	public long getHeaderId(int position) {
		StoreInfo store = getStore(position);
		long value = 0;
		try {
			// Integer.parseInt parses the id within int range, so "0101" gives 101. Text such as
			// "abc", or a null id, throws NumberFormatException and the id stays 0, merging those
			// stores into group 0.
			value = Integer.parseInt(store.cityId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return getStore(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_citylistitem, null);
			holder = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(holder);
		} else {
			holder = (TextView) convertView.getTag();
		}
		holder.setText(getStore(position).storeName);
		return convertView;
	}
}

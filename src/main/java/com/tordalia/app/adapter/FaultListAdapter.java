/*
 * Shows Fault records in the platform's two-line row, with ArrayAdapter creating or recycling each
 * row before both lines are set from the record.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.FaultListBean.Fault;

import java.util.List;

/**
 * Fault-code rows over the caller's list: code and description, then the time it happened.
 */
public class FaultListAdapter extends ArrayAdapter<Fault> {
	public FaultListAdapter(Context context, List<Fault> list) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// text1 first gets the item's toString from the super call and is overwritten right after.
		View row = super.getView(position, convertView, parent);
		Fault item = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.troubleCode + "  " + item.troubleDesc);
		((TextView) row.findViewById(android.R.id.text2)).setText(item.happenTime);
		return row;
	}
}

/*
 * Renders non-selectable rows of two texts from TwoColumnListItem entries that callers add through
 * the live list from getRows. Each row's left and right texts are copied into views cached by a
 * TwoColumnListViewHolder kept as the view's tag, so recycled rows skip the lookups. It uses the
 * same table_cell_two_item layout as TwoColumnAdapter.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.zhongfanbao.R;

import java.util.ArrayList;

public class TwoColumnListAdapter extends BaseAdapter {
	private ArrayList<TwoColumnListItem> rows = new ArrayList<TwoColumnListItem>();
	private LayoutInflater inflater;

	public TwoColumnListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public TwoColumnListItem getRow(int position) {
		return rows.get(position);
	}

	public ArrayList<TwoColumnListItem> getRows() {
		return rows;
	}

	/**
	 * A position outside 0..count-1 is ignored, and nothing redraws until notifyDataSetChanged is
	 * called.
	 */
	public void setRightText(int position, String text) {
		if (position < 0 || position >= getCount())
			return;
		TwoColumnListItem row = getRow(position);
		row.rightText = text;
	}

	public int getCount() {
		return rows.size();
	}

	public Object getItem(int position) {
		return getRow(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TwoColumnListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.table_cell_two_item, null);
			holder = new TwoColumnListViewHolder(this);
			holder.leftText = (TextView) convertView.findViewById(R.id.cell_left_text);
			holder.rightText = (TextView) convertView.findViewById(R.id.cell_right_text);
			convertView.setTag(holder);
		} else {
			holder = (TwoColumnListViewHolder) convertView.getTag();
		}
		TwoColumnListItem row = getRow(position);
		holder.leftText.setText(row.leftText);
		holder.rightText.setText(row.rightText);
		return convertView;
	}

	/**
	 * Rows are display-only and cannot be selected or clicked as list items.
	 */
	public boolean isEnabled(int position) {
		return false;
	}
}

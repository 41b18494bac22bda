/*
 * Renders non-selectable rows of two texts from TwoColumnItem entries that callers add through the
 * live list from getRows. getView reuses rows through TwoColumnViewHolder and shows only the left
 * and right texts; extraText and extraCount are not read here.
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

public class TwoColumnAdapter extends BaseAdapter {
	private ArrayList<TwoColumnItem> rows = new ArrayList<TwoColumnItem>();
	private LayoutInflater inflater;

	public TwoColumnAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public TwoColumnItem getRow(int position) {
		return rows.get(position);
	}

	public ArrayList<TwoColumnItem> getRows() {
		return rows;
	}

	/**
	 * Out-of-range positions are ignored. The change shows only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setRightText(int position, String text) {
		if (position < 0 || position >= getCount())
			return;
		TwoColumnItem row = getRow(position);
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
		TwoColumnViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.table_cell_two_item, null);
			holder = new TwoColumnViewHolder(this);
			holder.leftText = (TextView) convertView.findViewById(R.id.cell_left_text);
			holder.rightText = (TextView) convertView.findViewById(R.id.cell_right_text);
			convertView.setTag(holder);
		} else {
			holder = (TwoColumnViewHolder) convertView.getTag();
		}
		TwoColumnItem row = getRow(position);
		holder.leftText.setText(row.leftText);
		holder.rightText.setText(row.rightText);
		return convertView;
	}

	/**
	 * No row can be selected or clicked as a list item.
	 */
	public boolean isEnabled(int position) {
		return false;
	}
	
}

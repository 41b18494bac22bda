/*
 * Feeds a non-selectable three-column table from ConditionItem rows that callers add through the
 * live list from getEntries and edit with the setters. getView reuses each row's views through a
 * ConditionViewHolder kept as the view tag. It chooses backgrounds and which widgets show from the
 * row's position. Each row's button gets an ExplainClickListener, which calls back into
 * showExplain to open a dialog. None of the setters call notifyDataSetChanged, so callers must do
 * so before the list redraws.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tordalia.oxygen.widget.CustomDialog;
import com.tordalia.zhongfanbao.R;

import java.util.ArrayList;

public class ConditionDetailAdapter extends BaseAdapter {
	private ArrayList<ConditionItem> items = new ArrayList<ConditionItem>();
	private LayoutInflater inflater;
	private Context context;

	public ConditionDetailAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Looks up the text by index in the R.array.explain resource, so the index must fall inside
	 * that array. ExplainClickListener passes the row position minus one, so row 1 opens entry 0
	 * and row 3 opens entry 2.
	 */
	final void showExplain(int position){
		CustomDialog dialog = new CustomDialog(context);
		String[] explains = context.getResources().getStringArray(R.array.explain);
		dialog.setDialogTitle(R.string.explain);
		dialog.setDialogMessage(explains[position]);
		dialog.setButtonText(null);
		dialog.show();
	}
	
	public ConditionItem getEntry(int position) {
		return this.items.get(position);
	}

	/**
	 * Returns the backing list itself, not a copy, so rows added here appear after the next
	 * notifyDataSetChanged.
	 */
	public ArrayList<ConditionItem> getEntries() {
		return this.items;
	}

	/**
	 * A position outside 0..count-1 is ignored without error; for example, position 5 on a
	 * five-row list changes nothing.
	 */
	public void setCenterText(int position, Spanned text) {
		if (position < 0 || position >= getCount())
			return;
		ConditionItem item = getEntry(position);
		item.centerText = text;
	}

	public void setLeftText(int position, String text) {
		if (position < 0 || position >= getCount())
			return;
		ConditionItem item = getEntry(position);
		item.leftText = text;
	}

	public void setRightText(int position, String text) {
		if (position < 0 || position >= getCount())
			return;
		ConditionItem item = getEntry(position);
		item.rightText = text;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return getEntry(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ConditionViewHolder holder;
		// A recycled view already carries its holder as its tag, so the findViewById lookups run
		// only once per inflated row.
		if (convertView == null) {
			holder = new ConditionViewHolder(this);
			convertView = inflater.inflate(R.layout.realconditiondetail, null);
			holder.leftText = (TextView) convertView.findViewById(R.id.cell_left_text);
			holder.centerText = (TextView) convertView.findViewById(R.id.cell_center_text);
			holder.rightText = (TextView) convertView.findViewById(R.id.cell_right_text);
			holder.button=(ImageButton)convertView.findViewById(R.id.cell_right_button);
			convertView.setTag(holder);
		} else {
			holder = (ConditionViewHolder) convertView.getTag();
		}
		// first row is the header, last row closes the table, the rest are middle rows
		if (position == 0){
			holder.leftText.setBackgroundResource(R.drawable.cxz_real_time_condition_tr);
			holder.centerText.setBackgroundResource(R.drawable.cxz_real_time_condition_tl);
			holder.rightText.setBackgroundResource(R.drawable.cxz_real_time_condition_tl);
			// The right text and its padding are set again here because a recycled view may come
			// from a middle or last row, where the right text was hidden.
			holder.rightText.setVisibility(View.VISIBLE);
			holder.rightText.setPadding(0, 0, 10, 0);
			holder.button.setVisibility(View.GONE);
		}else if (position == items.size() -1){
			holder.leftText.setBackgroundResource(R.drawable.cxz_real_time_condition_br);
			holder.centerText.setBackgroundResource(R.drawable.cxz_real_time_condition_bl);
			holder.button.setBackgroundResource(R.drawable.cxz_real_time_condition_bl);
			holder.rightText.setVisibility(View.GONE);
			holder.button.setVisibility(View.VISIBLE);
		}else{
			holder.leftText.setBackgroundResource(R.drawable.cxz_real_time_condition_cr);
			holder.centerText.setBackgroundResource(R.drawable.cxz_real_time_condition_cl);
			holder.button.setBackgroundResource(R.drawable.cxz_real_time_condition_cl);
			holder.rightText.setVisibility(View.GONE);
			holder.button.setVisibility(View.VISIBLE);
		}
		// Padding is set on every bind because recycled views keep whatever padding they had
		// before.
		holder.leftText.setPadding(10, 0, 0, 0);
		holder.centerText.setPadding(0, 0, 10, 0);
		holder.button.setPadding(0, 0, 10, 0);
		ConditionItem item = getEntry(position);
		holder.leftText.setText(item.leftText);
		holder.centerText.setText(item.centerText);
		holder.rightText.setText(item.rightText);
		// A fresh listener is made on each bind so that a recycled row's button opens the
		// explanation for the row it now shows.
		holder.button.setOnClickListener(new ExplainClickListener(this,position));
		return convertView;
	}

	/**
	 * Rows are never selectable as list items; the button inside a row still takes its own clicks.
	 */
	public boolean isEnabled(int position) {
		return false;
	}
}

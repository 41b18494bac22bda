/*
 * Turns parallel arrays of icons and names into grid cells, one per name; getView reuses a
 * recycled cell when it gets one and fills its icon and text by position.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.zhongfanbao.R;

/**
 * Grid of expense types: icon and name in a checkable cell; the ids stay with the caller.
 */
public class AccountTypeAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Indexed by the same position as names, so it needs at least as many entries as names has.
	 */
	private final TypedArray icons;
	private final String[] names;

	public AccountTypeAdapter(Context context, TypedArray icons, String[] names, String[] ids) {
		inflater = LayoutInflater.from(context);
		this.icons = icons;
		this.names = names;
	}

	/**
	 * The cell count follows names alone.
	 */
	public int getCount() {
		return names.length;
	}

	public Object getItem(int position) {
		return names[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled view is given; a reused cell is fully refilled below, so
		// none of its old content stays.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_account_type, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_type_icon)).setImageDrawable(icons.getDrawable(position));
		((TextView) convertView.findViewById(R.id.tv_type_name)).setText(names[position]);
		return convertView;
	}
}

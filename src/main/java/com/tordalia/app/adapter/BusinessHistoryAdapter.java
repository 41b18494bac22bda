/*
 * Shows Business records in the platform's two-line row. ArrayAdapter creates or recycles each
 * row, and getView then overwrites both lines from the record at that position.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.BusinessHisListBean.Business;
import com.tordalia.app.utils.StringUtils;
import com.tordalia.zhongfanbao.R;

import java.util.List;

/**
 * Business-history rows over the caller's list: caption and date, then category (categoryId is
 * 1-based in business_his_types), cost (none when empty) and remark.
 */
public class BusinessHistoryAdapter extends ArrayAdapter<Business> {
	private final List<Business> list;
	private final String[] categories;

	public BusinessHistoryAdapter(Context context, List<Business> list) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
		this.list = list;
		// Loaded once here; each row maps its categoryId into this array.
		categories = context.getResources().getStringArray(R.array.business_his_types);
	}

	/**
	 * The same list the adapter was built on, so changes made through it show after
	 * notifyDataSetChanged.
	 */
	public List<Business> getList() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The super call inflates or recycles the row and puts the item's toString in text1, which
		// the next lines replace.
		View row = super.getView(position, convertView, parent);
		Business item = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.caption + "  " + item.time);
		// An empty cost leaves out both the amount and its spacing; cost "120" gives "120元  "
		// before the remark.
		String cost = StringUtils.isEmpty(item.cost) ? "" : item.cost + "元  ";
		((TextView) row.findViewById(android.R.id.text2)).setText(categories[Integer.parseInt(item.categoryId) - 1] + "  " + cost + item.remark);
		return row;
	}
}

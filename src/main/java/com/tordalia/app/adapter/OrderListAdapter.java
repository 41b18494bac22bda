/*
 * Shows payment orders in two-line rows. The adapter owns a list that starts empty; callers fill
 * it through getList.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordalia.app.bean.OrderPaymentListBean.OrderPaymentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment-order rows: package and amount, then order number and time.
 */
public class OrderListAdapter extends ArrayAdapter<OrderPaymentInfo> {
	private final List<OrderPaymentInfo> list;

	public OrderListAdapter(Context context) {
		// Passes a fresh list so this field and ArrayAdapter share one backing list.
		this(context, new ArrayList<OrderPaymentInfo>());
	}

	private OrderListAdapter(Context context, List<OrderPaymentInfo> list) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
		this.list = list;
	}

	/**
	 * Adding to this list changes what the adapter shows; ArrayAdapter redraws it only after
	 * notifyDataSetChanged.
	 */
	public List<OrderPaymentInfo> getList() {
		return list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		OrderPaymentInfo item = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.packageName + "  " + item.amount + "元");
		((TextView) row.findViewById(android.R.id.text2)).setText("订单号：" + item.orderNo + "  " + item.createTime);
		return row;
	}
}

/*
 * Lists payment orders for the vehicle given by the "lpno" and "vehicleId" extras, with a footer
 * that shows loading, end-of-data or error text. onCreate wires up the list, footer and scroll
 * listener, then loadOrderList posts a request tagged "getOrderPaymentList". uiSuccess, uiError
 * and uiFailure react only to that tag, and uiFinish sets loadFinished back to true.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.tordalia.app.adapter.OrderListAdapter;
import com.tordalia.app.bean.OrderPaymentListBean;
import com.tordalia.app.bean.OrderPaymentListBean.OrderPaymentInfo;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.zhongfanbao.R;

import java.util.ArrayList;

public class HistoryOrderListActivity extends BaseActivtiy {

	private ListView listView;
	private OrderListAdapter orderAdapter;
	int pageIndex = 0;
	private final int pageSize = 10;
	private MyFootView footView;
	/**
	 * Set back to true in uiFinish once the order request ends, whatever its outcome.
	 */
	boolean loadFinished = true;
	private String plateNo;
	private String vehicleId;
	int loadedCount = 0;

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		if (netMessage.threadName.equals("getOrderPaymentList")) {
			OrderPaymentListBean responseBean = (OrderPaymentListBean) netMessage.responsebean;
			ArrayList<OrderPaymentInfo> orders = responseBean.detail.orderList;
			int orderCount = orders.size();
			// Appends new orders to the adapter's existing list instead of replacing it.
			for (OrderPaymentInfo item : orders) {
				orderAdapter.getList().add(item);
			}
			// Any order received shows the all-data text and refreshes the list; an empty reply
			// shows the no-result text instead, with no refresh.
			if (orderCount > 0) {

				footView.showText(getString(R.string.getalldata));

					orderAdapter.notifyDataSetChanged();
			} else {
				footView.showText(getString(R.string.result_historyorderlistactivity));
			}

		}

	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		if (netMessage.threadName.equals("getOrderPaymentList")) {
			footView.showText(netMessage.responsebean.resultNote);
		}
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		if (netMessage.threadName.equals("getOrderPaymentList")) {
			footView.showText(netMessage.errors);
		}
	}

	public void loadOrderList() {
		// Requests statuses "1,2" for this plate number and vehicle id, with the other filters
		// left empty.
		netPost("getOrderPaymentList", PackagePostData.getOrderPaymentList("", "1,2", plateNo, vehicleId, ""), OrderPaymentListBean.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historyorderlist);
		setTitles(R.string.title_historyorderlistactivity);
		Intent intent = getIntent();
		plateNo = intent.getStringExtra("lpno");
		vehicleId = intent.getStringExtra("vehicleId");
		listView = (ListView) findViewById(R.id.listview);
		orderAdapter = new OrderListAdapter(this);
		footView = new MyFootView(this);
		// The footer is added before setAdapter and passed as not selectable.
		listView.addFooterView(footView, null, false);
		listView.setAdapter(orderAdapter);
		footView.showLoading();
		listView.setOnScrollListener(new HistoryOrderScrollListener(this));
		loadOrderList();
	}

	@Override
	public void uiFinish(OFNetMessage netMessage) {
		if (netMessage.threadName.equals("getOrderPaymentList")) {
			loadFinished = true;
		}
		super.uiFinish(netMessage);

	}

}

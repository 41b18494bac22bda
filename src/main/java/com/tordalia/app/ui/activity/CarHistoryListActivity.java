/*
 * Loads page 1 on create and appends each later page to the RoadHistoryAdapter's items. A scroll
 * asks for page pageNo + 1 when three things hold: the last row is visible, no request is in
 * flight, and fewer rows are shown than the server's totalRecordNum. pageNo grows only on a
 * successful reply, and loading is cleared in uiFinish. Together these let only one page request
 * be out at a time.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tordalia.app.AppConfig;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.RoadHistoryAdapter;
import com.tordalia.app.bean.RoadSegListBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhongfanbao.R;

/**
 * Trips of the current car, one page of AppConfig.PAGE_SIZE at a time; scrolling to the end loads
 * the next page until totalRecordNum trips are shown.
 */
public class CarHistoryListActivity extends BaseActivtiy implements AbsListView.OnScrollListener {
	private RoadHistoryAdapter adapter;
	/**
	 * Counts pages received: 0 until the first reply, then 1, 2 and so on. A failed page does not
	 * advance it, so the next scroll requests the same page again.
	 */
	private int pageNo;
	/**
	 * totalRecordNum from the latest reply; it is 0 before any reply, which keeps onScroll from
	 * loading.
	 */
	private int total;
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_history_list);
		setTitles("行车记录");
		adapter = new RoadHistoryAdapter(this);
		ListView listView = (ListView) findViewById(R.id.road_list);
		listView.setEmptyView(findViewById(R.id.road_empty));
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		loadPage(1);
	}

	private void loadPage(int page) {
		loading = true;
		showProgressHUD("", "vehicleRoadSegList");
		// getCurrentVehicle() is dereferenced, so a current vehicle must be set before this screen
		// opens.
		netPost("vehicleRoadSegList", PackagePostData.vehicleRoadSegList(MyApplication.getCurrentVehicle().objId, page), RoadSegListBean.class);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount > 0 skips the first layout of the empty list. For example, with total 25
		// and 20 rows shown, the next page loads; at 25 rows loading stops.
		if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && adapter.getCount() < total) {
			loadPage(pageNo + 1);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		// Only the trip reply is handled here; other replies reach the base class only.
		if ("vehicleRoadSegList".equals(netMessage.threadName)) {
			RoadSegListBean bean = (RoadSegListBean) netMessage.responsebean;
			pageNo++;
			total = bean.totalRecordNum;
			adapter.items.addAll(bean.detail.dataList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void uiFinish(OFNetMessage netMessage) {
		super.uiFinish(netMessage);
		// loading is cleared here rather than in uiSuccess, so it does not depend on a successful
		// reply and the scroll check can fire again.
		loading = false;
	}
}

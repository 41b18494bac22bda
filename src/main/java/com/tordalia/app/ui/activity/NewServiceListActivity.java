/*
 * Shows a paged list of vehicle service links for one category and opens a web page for the item
 * that is tapped. onCreate reads the "category" and "titleName" extras (each defaults to 1), the
 * user's vehicleId and the current location, then requests page 1. Each request carries its page
 * number, which comes back in msg.object. uiSuccess uses it to decide whether to clear the adapter
 * and which page the pull container loads next.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordalia.app.AppConfig;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehServiceUrlConfigBean;
import com.tordalia.app.bean.VehServiceUrlConfigBean.VehServiceUrlConfigInfo;
import com.tordalia.app.location.LocationHolder;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.SpecialPullListVeiwContainer;
import com.tordalia.zhongfanbao.R;

import java.util.List;

/**
 * 服务列表
 */
public class NewServiceListActivity extends BaseActivtiy implements AdapterView.OnItemClickListener {
	private ListView listView;
	int titleName;
	int category;
	ServiceListAdapter adapter;
	/**
	 * Used only for the first request; later pages come from the number that uiSuccess stores in
	 * listContainer.setPageNo.
	 */
	int pageNo = 1;
	List<VehServiceUrlConfigBean.VehServiceUrlConfigInfo> dataList;
	double longitude;
	double latitude;
	String vehicleId;
	SpecialPullListVeiwContainer listContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_list_activity);
		category = getIntent().getIntExtra("category", 1);
		titleName = getIntent().getIntExtra("titleName", 1);
		setTitles(titleName);

		listContainer = (SpecialPullListVeiwContainer) findViewById(R.id.pullContainer);
		listContainer.setOnLoadListener(new PullLoadListener(this));
		listContainer.setMode(1);
		listView = listContainer.getListView();

		adapter = new ServiceListAdapter(this, this, category);
		listView.setAdapter(adapter);
		bindListeners();
		longitude = LocationHolder.getInstance().getLongitude();
		latitude = LocationHolder.getInstance().getLatitude();
		vehicleId = MyApplication.getUserInfo().vehicleId;
		requestServiceList(vehicleId, category, pageNo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result of request code 100 with RESULT_OK reloads from page 1, which makes uiSuccess
		// clear the adapter before refilling it.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			requestServiceList(vehicleId, category, 1);
			adapter.notifyDataSetChanged();
		}
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
	}

	/**
	 * pageNo is passed as netPost's extra object so the reply can report which page it answers.
	 */
	public void requestServiceList(String vehicleId, int category, int pageNo) {
		showProgressHUD("getVehServiceUrlConfig");
		String pkgData = PackagePostData.getVehServiceUrlConfig(category, vehicleId, pageNo);
		showProgressHUD("getVehServiceUrlConfig");
		netPost("getVehServiceUrlConfig", pkgData, VehServiceUrlConfigBean.class, pageNo);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		VehServiceUrlConfigBean result = (VehServiceUrlConfigBean) msg.responsebean;
		int pageNo = (Integer) msg.object;
		// With fewer than PAGE_SIZE records the container keeps the same page; otherwise it moves
		// on. For example, a page-2 reply with at least PAGE_SIZE records sets the next page to 3.
		if (result.totalRecordNum < AppConfig.PAGE_SIZE) {
			listContainer.setPageNo(pageNo);
		} else {
			listContainer.setPageNo(pageNo + 1);
		}
		dataList = result.detail.dataList;
		// Page 1 replaces the list, and any later page is appended to it.
		if (pageNo == 1) {
			adapter.clearData();
		}
		if (dataList != null && dataList.size() != 0) {
			for (VehServiceUrlConfigInfo item : result.detail.dataList) {
				adapter.getDataList().add(item);
			}
			// loadMoreComplete is called only when the reply holds at least one item.
			listContainer.loadMoreComplete();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		// Ends the pull-refresh state for every finished request, whatever its result, before the
		// base class runs its own finish handling.
		listContainer.refreshComplete();
		super.uiFinish(msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the adapter; its name and url become the detail screen's "title" and
		// "url" extras.
		VehServiceUrlConfigInfo item = (VehServiceUrlConfigInfo) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, ServiceDetailWebActivity.class);
		intent.putExtra("title", item.name);
		intent.putExtra("url", item.url);
		startActivityForResult(intent, 1000);
	}

}

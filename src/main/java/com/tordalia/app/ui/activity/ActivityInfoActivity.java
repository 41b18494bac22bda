/*
 * Base screen for a news or activity list that can be filtered by city. Subclasses supply the menu
 * id and the city picker, and they call loadInfoList, which remembers authId and posts
 * cmsInfoList. Each successful reply replaces every row and shows the empty text when there are
 * none. Tapping the change text opens the city picker. Tapping a row opens the details screen with
 * that row's ids.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.bean.ActivityInfoListBean;
import com.tordalia.app.bean.ActivityInfoListBean.Info;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhongfanbao.R;

import java.util.ArrayList;

/**
 * News or activity list of one menu, filtered by city; an item opens ActivityInfoDetailsActivity.
 */
abstract class ActivityInfoActivity extends BaseActivtiy implements AdapterView.OnItemClickListener, View.OnClickListener {
	TextView filterText;
	TextView changeText;
	/**
	 * Brand id of the last load, kept so that a city change can reload the same brand.
	 */
	String authId;
	private TextView emptyText;
	private final ArrayList<Info> infos = new ArrayList<Info>();
	private ArrayAdapter<Info> adapter;

	public abstract String getMenuId();

	public abstract void showCityPicker();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_info);
		mActionBar.showBackButton();
		filterText = (TextView) findViewById(R.id.tv_filter);
		changeText = (TextView) findViewById(R.id.tv_change);
		changeText.setOnClickListener(this);
		emptyText = (TextView) findViewById(R.id.tv_empty);
		// ArrayAdapter fills text1 from each item's toString; getView below then overwrites both
		// text views.
		adapter = new ArrayAdapter<Info>(this, android.R.layout.simple_list_item_2, android.R.id.text1, infos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView reuses convertView or inflates a new row, so only the texts need
				// replacing here.
				View row = super.getView(position, convertView, parent);
				Info info = getItem(position);
				((TextView) row.findViewById(android.R.id.text1)).setText(info.title);
				((TextView) row.findViewById(android.R.id.text2)).setText(info.publishTime + "  " + info.summary);
				return row;
			}
		};
		ListView listView = (ListView) findViewById(R.id.lv_info);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		showCityPicker();
	}

	/** Loads the list for the brand authId and cityId ("" = all cities). */
	void loadInfoList(String authId, String cityId) {
		this.authId = authId;
		// The HUD tag is the same as the request name passed to netPost.
		showProgressHUD("", "cmsInfoList");
		netPost("cmsInfoList", PackagePostData.cmsInfoList(authId, cityId), ActivityInfoListBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// Clearing first makes each reply, such as one after a city change, replace the rows
		// instead of appending to them.
		infos.clear();
		infos.addAll(((ActivityInfoListBean) msg.responsebean).detail.dataList);
		adapter.notifyDataSetChanged();
		emptyText.setVisibility(infos.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Info info = infos.get(position);
		Intent intent = new Intent(this, ActivityInfoDetailsActivity.class);
		// An item with no menuId of its own falls back to this screen's getMenuId.
		intent.putExtra("menuId", info.menuId == null ? getMenuId() : info.menuId);
		intent.putExtra("newsId", info.newsId);
		intent.putExtra("statistics", info.statistics);
		startActivity(intent);
	}
}

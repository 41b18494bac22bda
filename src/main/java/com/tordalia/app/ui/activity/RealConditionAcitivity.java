/*
 * Loads the current vehicle's real-time condition once on create and lists it. Each reply rebuilds
 * the adapter's entries: a header row first, then one row per reported value with its name and its
 * value with unit, and then the list is refreshed.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.ListView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.ConditionDetailAdapter;
import com.tordalia.app.adapter.ConditionItem;
import com.tordalia.app.bean.RealConditionBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhongfanbao.R;

/**
 * Real-time condition of the current car: a header row, then one row per reported value, each
 * explained by the entry of R.array.explain at the same place.
 */
public class RealConditionAcitivity extends BaseActivtiy {
	private ConditionDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_condition);
		setTitles("实时车况");
		adapter = new ConditionDetailAdapter(this);
		((ListView) findViewById(R.id.condition_list)).setAdapter(adapter);
		showProgressHUD("", "vehicleRealCondition");
		// Requires a current vehicle; a null one throws here, before any request is sent.
		netPost("vehicleRealCondition", PackagePostData.vehicleRealCondition(MyApplication.getCurrentVehicle().objId), RealConditionBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		if ("vehicleRealCondition".equals(netMessage.threadName)) {
			// Clears the old rows first so that a second reply replaces the list instead of adding
			// to it.
			adapter.getEntries().clear();
			ConditionItem header = new ConditionItem(adapter);
			header.leftText = "检测项目";
			header.centerText = Html.fromHtml("当前值");
			header.rightText = "说明";
			adapter.getEntries().add(header);
			for (RealConditionBean.Condition condition : ((RealConditionBean) netMessage.responsebean).detail.dataList) {
				ConditionItem item = new ConditionItem(adapter);
				item.leftText = condition.name;
				// Value and unit are joined with a space, for example "90" and "km/h" give "90
				// km/h", and parsed as HTML.
				item.centerText = Html.fromHtml(condition.value + " " + condition.unit);
				adapter.getEntries().add(item);
			}
			// Needed after changing the entries list directly, or the list view keeps the old
			// rows.
			adapter.notifyDataSetChanged();
		}
	}
}

/*
 * Paged list of business history for the current vehicle, built on AbstractPathLikeListActivity.
 * loadList posts page pageNo under "vehicleBusinessHisList", cancelling any pending request with
 * that tag first. uiSuccess passes the reply's list to onListLoaded. Coming back from the add
 * screen with result code 1000 clears the list and reloads from page 0.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.BusinessHistoryAdapter;
import com.tordalia.app.bean.BusinessHisListBean;
import com.tordalia.app.bean.BusinessHisListBean.Business;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.zhongfanbao.R;

import java.util.ArrayList;

public class BusinessHistoryListActivity extends AbstractPathLikeListActivity<Business>
{
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only 1000, the code AddBusinessHisActivity sets after saving, triggers a reload.
		// super.onActivityResult is not called.
		if (resultCode == 1000)
		{
			resetList();
		}
	}
	/**
	 * pageNo is reset and the rows cleared before loadList, so the first page replaces the old
	 * rows rather than being appended to them.
	 */
	private void resetList()
	{
		pageNo = 0;
		BusinessHistoryAdapter adapter = (BusinessHistoryAdapter) listAdapter;
		adapter.getList().clear();
		adapter.notifyDataSetChanged();
		loadList();
	}
	private String vehicleId;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Reads objId directly, so a current vehicle must exist when this screen opens.
		vehicleId = MyApplication.getCurrentVehicle().objId;
		mActionBar.showBackButton();
		setLeftButtonWidth(R.dimen.actionbar_leftbtn_width_publiccarlist);
		initList(R.string.business_his_title, new BusinessHistoryAdapter(this, dataList));
		setRightBtn(R.string.business_his_add_btn, new AddHistoryListener(this));
	}
	@Override
	protected void loadList() {
		listView.showLoading();
		cancelNet("vehicleBusinessHisList");
    	netPost("vehicleBusinessHisList", PackagePostData.findVehicleBusinessHisList(vehicleId, "", pageNo), BusinessHisListBean.class);
    }

	@Override
	public void uiSuccess(OFNetMessage netMessage)
	{
		
		ArrayList<Business> newList = ((BusinessHisListBean) netMessage.responsebean).detail.vehicleBusinessHisList ;
		super.onListLoaded(netMessage, newList);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
}

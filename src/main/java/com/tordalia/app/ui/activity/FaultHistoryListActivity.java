/*
 * Shows the trouble-code history of the globally selected vehicle as a paged list, built on a
 * shared list base class. loadList posts a request for the current page and shows the list's
 * loading state, and uiSuccess hands the response's trouble-code list to the base class's
 * onListLoaded. The adapter created in onCreate displays the inherited dataList.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.FaultListAdapter;
import com.tordalia.app.bean.FaultListBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.zhongfanbao.R;

public class FaultHistoryListActivity extends AbstractPathLikeListActivity<FaultListBean.Fault> {

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		FaultListBean responseBean = (FaultListBean) netMessage.responsebean;
		super.onListLoaded(netMessage, responseBean.detail.troubleCodeList);
	}

	@Override
	protected void loadList() {
		if(getIntent()!=null){
			// 先选中的车辆存放在了全局
			listView.showLoading();
			String postData = PackagePostData.getFaultHis(MyApplication.getCurrentVehicle().objId, "", "", "", pageNo);
			netPost("vehicleTroubleCodeHis", postData, FaultListBean.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets OK as the result up front, so the calling screen receives RESULT_OK however this
		// one is closed.
		setResult(Activity.RESULT_OK);
		
		setLeftButtonWidth(R.dimen.actionbar_leftbtn_width_publiccarlist);
		// 设置适配器
		FaultListAdapter adapter = new FaultListAdapter(this,dataList);
		initList(R.string.fault_his_title, adapter);
	};
}

/*
 * Opens the fault history list from the detection screen, or shows a toast instead when no vehicle
 * id has been set.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tordalia.zhongfanbao.R;

class FaultHistoryClickListener implements View.OnClickListener{
	final DetectionActivity activity;
	FaultHistoryClickListener(final DetectionActivity activity) {
		this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		if(TextUtils.isEmpty(activity.vehicleId)) {
			Toast.makeText(activity, R.string.has_not_add_car, Toast.LENGTH_LONG).show();
		}else {
			//打开历史故障码列表
			Intent histIntent = new Intent(activity, FaultHistoryListActivity.class);
			// The history screen is started for a result with request code 0, and the detection
			// animation is stopped once it has been launched.
			activity.startActivityForResult(histIntent, 0);
			activity.stopAnimation();
		}
	}
}

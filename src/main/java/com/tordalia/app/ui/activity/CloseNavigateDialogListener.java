/*
 * Handles a dialog button on the route-plan screen by closing any open navigate task on the
 * server, then leaving for the shake navigation screen.
 */
package com.tordalia.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.tordalia.app.MyApplication;
import com.tordalia.app.net.OFBaseBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;

class CloseNavigateDialogListener implements DialogInterface.OnClickListener {
	final DrivingRoutePlanactivity activity;
	CloseNavigateDialogListener(final DrivingRoutePlanactivity activity) {
		this.activity = activity;
    }
	
	@Override  
	public void onClick(DialogInterface dialog, int which) {
		String navigateId = MyApplication.getNavigateInfo().taskId;
		// With no task id the close request is skipped, but the activity is still finished and the
		// shake screen is still opened.
		if(!TextUtils.isEmpty(navigateId)) { 
			activity.showProgressHUD(null, "closeNavigateTask");
			activity.netPost("closeNavigateTask", PackagePostData.closeNavigateTask(navigateId),OFBaseBean.class);
		}
		activity.finish();
		activity.startActivity(new Intent(activity,ShakeNaviActivity.class));
	}
}

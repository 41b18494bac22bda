/*
 * Routes the home navigate button by the stored navigate task: it either resumes route planning,
 * or closes a stale task and starts shake navigation.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.tordalia.app.MyApplication;
import com.tordalia.app.net.OFBaseBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;

class HomeNavigateClickListener implements View.OnClickListener {
	final
	HomePageActivity activity;
	HomeNavigateClickListener(final HomePageActivity activity) {
		this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		String taskId = MyApplication.getNavigateInfo().taskId;
		String enterTime = MyApplication.getNavigateInfo().startTime;
		
		// A null or empty task id goes straight to shake navigation, while a task with no stored
		// start time does nothing at all.
		if(!"".equals(taskId) && taskId != null){
			if(!"".equals(enterTime) && enterTime != null){
				// A start time that is not a plain decimal number makes parseLong throw
				// NumberFormatException.
				long startTime = Long.parseLong(enterTime);
				// Tasks older than 4 hours (14,400,000 ms) are closed on the server first; a start
				// time of 0 counts as fresh and resumes planning.
				if((System.currentTimeMillis() - startTime > 4 * 60 * 60 * 1000) && startTime != 0) {
					activity.showProgressHUD(null, "closeNavigateTask");
					activity.netPost("closeNavigateTask", PackagePostData.closeNavigateTask(taskId),OFBaseBean.class);
				
					Intent intent = new Intent(activity,ShakeNaviActivity.class);
					activity.startActivity(intent);
				}else{
					Intent intent = new Intent(activity,DrivingRoutePlanactivity.class);
					activity.startActivity(intent);
				} 
			} 
		}else{
			Intent intent = new Intent(activity,ShakeNaviActivity.class);
			activity.startActivity(intent);
		}
	}
}

/*
 * Posted by NavigateCheckTask onto the route-plan activity's handler, where it checks whether the
 * current navigate task id is empty.
 */
package com.tordalia.app.ui.activity;

import android.text.TextUtils;

import com.tordalia.app.MyApplication;

class NavigateCheckRunnable implements Runnable{
	final NavigateCheckTask task;
	NavigateCheckRunnable(final NavigateCheckTask task) {
		this.task = task;
    }
	
	@Override
	public void run() {
		if(TextUtils.isEmpty(MyApplication.getNavigateInfo().taskId)) {
		}
	}
}

/*
 * Timer task that passes each tick from the timer thread onto the route-plan activity's handler,
 * handing the check to NavigateCheckRunnable.
 */
package com.tordalia.app.ui.activity;

import java.util.TimerTask;

class NavigateCheckTask extends TimerTask{
	final DrivingRoutePlanactivity planActivity;
	NavigateCheckTask(final DrivingRoutePlanactivity activity) {
		this.planActivity = activity;
    }
	
	@Override
	public void run() {
		planActivity.handler.post(new NavigateCheckRunnable(this));
	}
}

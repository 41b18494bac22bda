/*
 * Loops with sleeps, blocking its thread: every 800 ms it raises starIndex by one and sends
 * message 4, until starIndex reaches starCount; e.g. 5 stars take about 4 seconds.
 */
package com.tordalia.app.ui.activity;

class DetectionStarRunnable implements Runnable {
	final
	DetectionActivity activity;
	DetectionStarRunnable(final DetectionActivity activity) {
		this.activity = activity;
    }
	
	@Override
	public void run() {
		while(activity.starIndex < activity.starCount) {
			try {
				Thread.sleep(800);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.starIndex++;
			activity.starHandler.sendEmptyMessage(4);
		}
	}
}

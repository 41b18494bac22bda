/*
 * Clears the home page's busy flag on whichever thread runs it.
 */
package com.tordalia.app.ui.activity;

class HomeResetFlagRunnable implements Runnable {
	final
	HomePageActivity activity;
	HomeResetFlagRunnable(final HomePageActivity activity) {
		this.activity = activity;
    }
	
	@Override
	public void run() {
		activity.busy = false;
	}
}

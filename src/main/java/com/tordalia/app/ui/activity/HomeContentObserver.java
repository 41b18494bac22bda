/*
 * Reloads the home page data whenever the watched content changes; the Handler made here runs
 * callbacks on the creating thread's looper.
 */
package com.tordalia.app.ui.activity;

import android.database.ContentObserver;
import android.os.Handler;

class HomeContentObserver extends ContentObserver {
	final
	HomePageActivity activity;
	public HomeContentObserver(final HomePageActivity activity) {
		super(new Handler());
		this.activity = activity;
	}
	
	public void onChange(boolean selfChange) {
		activity.refreshHomeData();
	};
}

/*
 * Shows the home page's loading progress HUD tagged firstPageData when run, so the call can be
 * posted to another thread's queue.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.zhongfanbao.R;

class HomeLoadRunnable implements Runnable {
	final
	HomePageActivity activity;
	HomeLoadRunnable(final HomePageActivity activity) {
		this.activity = activity;
    }
	
	@Override
	public void run() {
		activity.showProgressHUD(R.string.hud_gethomepager, "firstPageData");
	}
}

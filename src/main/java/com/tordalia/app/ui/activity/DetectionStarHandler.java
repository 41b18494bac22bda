/*
 * On message 4, lights the star at position starIndex, counting from 1, and starts its animation.
 */
package com.tordalia.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.tordalia.zhongfanbao.R;

class DetectionStarHandler extends Handler {
	final
	DetectionActivity activity;
	DetectionStarHandler(final DetectionActivity activity) {
		this.activity = activity;
    }
	
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 4:
			// A starIndex outside 1 to the number of star views is ignored, so no array access
			// falls outside starViews.
			if(activity.starIndex >= 1 && (activity.starIndex - 1) <= activity.starViews.length && activity.starIndex <= activity.starViews.length) {
				activity.starViews[activity.starIndex - 1].setBackgroundResource(R.drawable.cxz_condition_index_star_hl);
				activity.starViews[activity.starIndex - 1].startAnimation(activity.starAnimation);
			}
			break;
		}
	}
}

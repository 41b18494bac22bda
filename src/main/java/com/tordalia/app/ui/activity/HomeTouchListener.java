/*
 * Consumes every touch on the view it is set on by returning true, so the view's own touch
 * handling never receives them.
 */
package com.tordalia.app.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class HomeTouchListener implements View.OnTouchListener {
	final HomePageActivity activity;
	HomeTouchListener(final HomePageActivity activity) {
		this.activity = activity;
    }
	
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}

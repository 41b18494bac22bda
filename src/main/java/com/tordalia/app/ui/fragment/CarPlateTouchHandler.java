package com.tordalia.app.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the title bar's car plate closes the bottom drawer and the marker's info window; the
 * touch itself goes on to the plate.
 */
class CarPlateTouchHandler implements View.OnTouchListener {
	final MyCarMapFragment fragment;

	CarPlateTouchHandler(final MyCarMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			fragment.slidingDrawer.closeDrawer();
			fragment.onMapClick(null);
		}
		return false;
	}
}

package com.tordalia.app.ui.fragment;

/**
 * A touch on the map content closes the drawer and the info window, as a touch on the plate does.
 */
class ContentTouchListener extends CarPlateTouchHandler {

	ContentTouchListener(final MyCarMapFragment fragment) {
		super(fragment);
	}
}

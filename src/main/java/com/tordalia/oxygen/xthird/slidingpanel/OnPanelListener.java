/*
 * Callbacks SlidingPanel makes right after each open() or close() call.
 */
package com.tordalia.oxygen.xthird.slidingpanel;

public interface OnPanelListener {
	void onPanelClosed(SlidingPanel panel);

	void onPanelOpened(SlidingPanel panel);
}

/*
 * open() and close() set the content's visibility and the open flag, then notify the listener; a
 * tap on the handle calls whichever of the two flips the flag.
 */
package com.tordalia.oxygen.xthird.slidingpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A panel whose first child is the handle: a tap on it opens or closes the other children (the
 * content). It starts closed.
 */
public class SlidingPanel extends LinearLayout implements View.OnClickListener {
	private OnPanelListener listener;
	private boolean open;

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A panel with no children gets no click handler at all.
		if (getChildCount() > 0) {
			getChildAt(0).setOnClickListener(this);
		}
		showContent(false);
	}

	public void setOnPanelListener(OnPanelListener panelListener) {
		listener = panelListener;
	}

	public void open() {
		showContent(true);
		if (listener != null) {
			listener.onPanelOpened(this);
		}
	}

	/**
	 * The listener is notified even when the panel was already closed.
	 */
	public void close() {
		showContent(false);
		if (listener != null) {
			listener.onPanelClosed(this);
		}
	}

	private void showContent(boolean visible) {
		open = visible;
		// Starting at index 1 keeps the handle visible at all times.
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(visible ? VISIBLE : GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (open) {
			close();
		} else {
			open();
		}
	}
}

package com.tordalia.oxygen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;

/** A drawer: its first child is the handle that opens and closes the other children. */
public class OutSlidingDrawer extends SlidingPanel {

	public OutSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void closeDrawer() {
		close();
	}
}

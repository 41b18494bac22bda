/*
 * Keeps one shared instance bound to the application context and builds pressed-state backgrounds
 * from drawable resources.
 */
package com.tordalia.app.utils;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class ViewStateHelper {
	private static ViewStateHelper instance;
	private final Context context;

	private ViewStateHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ViewStateHelper getInstance(Context context) {
		// A context whose application context differs replaces the instance.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ViewStateHelper(context);
		}
		return instance;
	}

	/** Background pressedRes while the view is pressed, normalRes otherwise. */
	@SuppressWarnings("deprecation")
	public void setPressedBackground(View view, int normalRes, int pressedRes) {
		StateListDrawable drawable = new StateListDrawable();
		// The pressed state goes first because StateListDrawable uses the first matching entry,
		// and the empty state set matches every state.
		drawable.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(pressedRes));
		drawable.addState(new int[0], context.getResources().getDrawable(normalRes));
		view.setBackgroundDrawable(drawable);
	}
}

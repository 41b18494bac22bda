/*
 * A centred row of a small spinner and a text, switched between a loading state and a plain
 * message.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** List footer: a loading indicator or a line of text. */
public class MyFootView extends LinearLayout {
	private final ProgressBar progress;
	private final TextView textView;

	public MyFootView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// 10 dp in pixels, e.g. 20 px at density 2, used around the row and between spinner and
		// text.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		textView = new TextView(context);
		textView.setPadding(padding, 0, 0, 0);
		addView(progress);
		addView(textView);
	}

	public void showLoading() {
		progress.setVisibility(View.VISIBLE);
		textView.setText("加载中...");
	}

	public void showText(String text) {
		// GONE takes the spinner out of the layout so the text alone is centred; showLoading
		// brings it back.
		progress.setVisibility(View.GONE);
		textView.setText(text);
	}
}

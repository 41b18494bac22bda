/*
 * Serves both as the button's listener and as the dialog's positive-button listener. The button
 * shows a confirm dialog naming the title. Only 确定 calls applyForActivity; 取消 has a null listener
 * and just closes the dialog.
 */
package com.tordalia.app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Asks to confirm, then applies for the activity.
 */
class ApplyListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final ActivityInfoDetailsActivity activity;
	final String title;

	ApplyListener(final ActivityInfoDetailsActivity activity, String title) {
		this.activity = activity;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle("报名").setMessage("确定报名参加“" + title + "”吗？")
				.setPositiveButton("确定", this).setNegativeButton("取消", null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.applyForActivity();
	}
}

/*
 * Dialog button handler whose only action is dismissing the dialog it belongs to, leaving the
 * screen behind it as it was.
 */
package com.tordalia.app.ui.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final DrivingRoutePlanactivity activity;
	DismissDialogListener(final DrivingRoutePlanactivity activity) {
		this.activity = activity;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

package com.tordalia.app.ui.activity;

import android.widget.CompoundButton;

/**
 * The register button works only while the terms box is checked.
 */
class ReadCheckListener implements CompoundButton.OnCheckedChangeListener {
	final NewRegisterActivity activity;

	ReadCheckListener(final NewRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.btn_register.setEnabled(isChecked);
	}
}

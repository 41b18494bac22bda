/*
 * Opens SettingActivity on a click, started through the fragment with its activity as the context.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.tordalia.app.ui.activity.SettingActivity;

class SettingsButtonClickListener implements View.OnClickListener {
	final MyCarMapFragment fragment;

	SettingsButtonClickListener(final MyCarMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), SettingActivity.class));
	}
}

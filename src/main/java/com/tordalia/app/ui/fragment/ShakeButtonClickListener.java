/*
 * Opens ShakeNaviActivity on a click, started through the fragment with its activity as the
 * context.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.tordalia.app.ui.activity.shake.ShakeNaviActivity;

class ShakeButtonClickListener implements View.OnClickListener {
	final MyCarMapFragment fragment;

	ShakeButtonClickListener(final MyCarMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), ShakeNaviActivity.class));
	}
}

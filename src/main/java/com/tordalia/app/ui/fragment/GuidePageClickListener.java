package com.tordalia.app.ui.fragment;

import android.view.View;

/**
 * A tap on a guide picture leaves the guide.
 */
class GuidePageClickListener implements View.OnClickListener {
	final PagerFragment fragment;

	GuidePageClickListener(final PagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}

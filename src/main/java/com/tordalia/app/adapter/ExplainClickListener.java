package com.tordalia.app.adapter;

import android.view.View;

/**
 * Holds the position seen at bind time. The header row hides its button, so index -1 is not
 * requested from it.
 */
class ExplainClickListener implements View.OnClickListener {

	private final int position;

	final ConditionDetailAdapter adapter;

	ExplainClickListener(ConditionDetailAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// explanations start with the first row after the header row
		adapter.showExplain(position - 1);
	}

}

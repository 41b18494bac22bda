package com.tordalia.app.ui.activity;

/**
 * Leaves the retry view shown after a failed request and loads the detail again.
 */
class ReloadOnFailureListener extends ReloadOnErrorListener {
	ReloadOnFailureListener(final ActivityInfoDetailsActivity activity) {
		super(activity);
	}
}

/*
 * Turns the pull container's page request into a service list request, using the activity's
 * current vehicleId and category with the asked page number.
 */
package com.tordalia.app.ui.activity;

import com.tordalia.app.ui.widget.SpecialPullListVeiwContainer;

/**
 * Requests the page the pull container asks for.
 */
class PullLoadListener implements SpecialPullListVeiwContainer.OnLoadListener {
	final NewServiceListActivity activity;

	PullLoadListener(final NewServiceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad(int pageNo) {
		activity.requestServiceList(activity.vehicleId, activity.category, pageNo);
	}
}

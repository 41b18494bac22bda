package com.tordalia.app.ui.activity.shake;

import com.amap.api.location.AMapLocation;

/**
 * Each fix centres the map once and reloads the public vehicles around the user.
 */
class TrackingCallback {
	final ShakeNaviActivity activity;
	TrackingCallback(final ShakeNaviActivity activity) {
		this.activity = activity;
	}

	void onLocated(AMapLocation location) {
		activity.mapFragment.showNearby(location.getLatitude(), location.getLongitude());
	}
}

package com.tordalia.app.ui.activity.shake;

import com.amap.api.location.AMapLocation;

/**
 * The first fix centres the map; each fix reloads the public vehicles around the user.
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

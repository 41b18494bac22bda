package com.tordalia.app.ui.activity.shake;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Device location while ShakeNaviActivity is in front; every fix (a location with extras) goes to
 * the callback.
 */
class LocationTracker implements AMapLocationListener {
	private final AMapLocationClient client;
	private TrackingCallback callback;

	LocationTracker(Context context) {
		client = new AMapLocationClient(context);
		client.setLocationOption(new AMapLocationClientOption().setInterval(30 * 1000));
		client.setLocationListener(this);
	}

	void setCallback(TrackingCallback callback) {
		this.callback = callback;
	}

	void start() {
		client.startLocation();
	}

	void stop() {
		client.stopLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location.getExtras() != null) {
			callback.onLocated(location);
		}
	}
}

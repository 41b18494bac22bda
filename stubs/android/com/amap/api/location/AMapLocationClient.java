// Stand-in for the AMap SDK location client: hands on Android's last known location (GPS, else network).
package com.amap.api.location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private final Context context;
	private final Geocoder geocoder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private long interval = 2000;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(this, interval);
			deliver();
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context.getApplicationContext();
		geocoder = new Geocoder(this.context, Locale.CHINA);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		interval = option.interval;
	}

	/** Delivers a fix now (on the main looper) and again every interval until stopLocation. */
	public void startLocation() {
		handler.removeCallbacks(tick);
		handler.post(tick);
	}

	public void stopLocation() {
		handler.removeCallbacks(tick);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	/** Without a fix the listener gets a location at 0,0 without extras. */
	private void deliver() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Only Android's last known fix is read and no update is ever requested, so each tick
		// repeats whatever fix the system already holds, in WGS-84; the AMap client locates by
		// itself and reports GCJ-02 coordinates.
		Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last == null) {
			last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		AMapLocation location = new AMapLocation(last == null ? new Location("lbs") : last);
		if (last != null) {
			Bundle extras = new Bundle();
			extras.putString("desc", "");
			try {
				List<Address> found = Geocoder.isPresent() ? geocoder.getFromLocation(last.getLatitude(), last.getLongitude(), 1) : null;
				if (found != null && !found.isEmpty()) {
					Address address = found.get(0);
					if (address.getMaxAddressLineIndex() >= 0) {
						extras.putString("desc", address.getAddressLine(0));
					}
					extras.putString("city", address.getLocality());
				}
			} catch (IOException e) {
			}
			location.setExtras(extras);
		}
		if (listener != null) {
			listener.onLocationChanged(location);
		}
	}
}

package com.tordalia.app.location;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;

/**
 * The device's last known position and city, fed by the location client's updates.
 */
public class LocationHolder {
	private static final LocationHolder instance = new LocationHolder();
	private double latitude;
	private double longitude;
	private String cityName = "";

	public static LocationHolder getInstance() {
		return instance;
	}

	/** A location without extras (no fix) changes nothing. */
	public void update(AMapLocation location) {
		Bundle extras = location.getExtras();
		if (extras != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			String city = extras.getString("city");
			cityName = city != null ? city : extras.getString("desc", "");
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** "" when unknown. */
	public String getCityName() {
		return cityName;
	}
}

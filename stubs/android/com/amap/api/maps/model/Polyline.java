// Stand-in for the AMap SDK polyline.
package com.amap.api.maps.model;

import java.util.List;

import com.amap.api.maps.AMap;

public class Polyline {
	private final AMap map;
	private final List<LatLng> points;
	private final int color;

	public Polyline(AMap map, PolylineOptions options) {
		this.map = map;
		points = options.points;
		color = options.color;
	}

	public void remove() {
		map.remove(this);
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}
}

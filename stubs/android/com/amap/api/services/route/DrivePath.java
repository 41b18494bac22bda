// Stand-in for the AMap SDK driving route result.
package com.amap.api.services.route;

import java.util.List;

import com.amap.api.services.core.LatLonPoint;

public class DrivePath {
	private final List<LatLonPoint> polyline;

	DrivePath(List<LatLonPoint> polyline) {
		this.polyline = polyline;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}
}

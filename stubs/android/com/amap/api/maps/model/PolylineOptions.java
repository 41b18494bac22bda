// Stand-in for the AMap SDK polyline options.
package com.amap.api.maps.model;

public class PolylineOptions {
	/** The line's points; only drawing uses them, and this map draws nothing. */
	public PolylineOptions add(LatLng... points) {
		return this;
	}

	/** The line's colour; only drawing uses it, and this map draws nothing. */
	public PolylineOptions color(int color) {
		return this;
	}
}

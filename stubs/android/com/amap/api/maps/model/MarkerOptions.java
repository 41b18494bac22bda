// Stand-in for the AMap SDK marker options.
package com.amap.api.maps.model;

public class MarkerOptions {
	LatLng position;
	String title;
	String snippet;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/** The marker's image; only drawing uses it, and this map draws nothing. */
	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	/** Where the icon sits on the position; only drawing uses it, and this map draws nothing. */
	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	/** The icon's rotation; only drawing uses it, and this map draws nothing. */
	public MarkerOptions rotateAngle(float rotateAngle) {
		return this;
	}
}

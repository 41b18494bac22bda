// Stand-in for the AMap SDK driving route overlay: start and end markers and the route line.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

public class DrivingRouteOverlay {
	private final AMap map;
	private final DrivePath path;
	private final LatLng start;
	private final LatLng end;
	private Marker startMarker;
	private Marker endMarker;
	private Polyline line;

	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
		this.map = map;
		this.path = path;
		this.start = toLatLng(start);
		this.end = toLatLng(end);
	}

	private static LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	public void addToMap() {
		removeFromMap();
		startMarker = map.addMarker(new MarkerOptions().position(start).icon(getStartBitmapDescriptor()).title("起点"));
		endMarker = map.addMarker(new MarkerOptions().position(end).icon(getEndBitmapDescriptor()).title("终点"));
		PolylineOptions options = new PolylineOptions().color(getDriveColor());
		for (LatLonPoint point : path.getPolyline()) {
			options.add(toLatLng(point));
		}
		line = map.addPolyline(options);
	}

	public void removeFromMap() {
		if (line != null) {
			startMarker.remove();
			endMarker.remove();
			line.remove();
			line = null;
		}
	}

	/** Centres the camera between start and end. */
	public void zoomToSpan() {
		// The zoom is kept, so the route may not fit on screen; the AMap overlay's zoomToSpan
		// instead fits the camera to the bounds of the whole route.
		map.moveCamera(new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2), map.getZoom());
	}

	protected int getDriveColor() {
		return 0xff537edc;
	}

	/** null: the map's default marker. */
	protected BitmapDescriptor getStartBitmapDescriptor() {
		return null;
	}

	protected BitmapDescriptor getEndBitmapDescriptor() {
		return null;
	}
}

package com.tordalia.app.map.overlay;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * One car on the map: its icon, position, heading and data (a CarInfo). The marker exists only while
 * the overlay is added to a map; the marker's object is this overlay.
 */
public class CarOverlay {
	private final Bitmap bitmap;
	private final LatLng position;
	private float direction;
	private Object data;
	private Marker marker;

	private CarOverlay(Bitmap bitmap, LatLng position) {
		this.bitmap = bitmap;
		this.position = position;
	}

	public static CarOverlay create(Bitmap bitmap, double latitude, double longitude) {
		return new CarOverlay(bitmap, new LatLng(latitude, longitude));
	}

	/** Heading of the marker made by the next addTo. */
	public void setDirection(float direction) {
		this.direction = direction;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	/** The marker while on a map, else null. */
	public Marker getMarker() {
		return marker;
	}

	public Marker addTo(AMap map) {
		remove();
		marker = map.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromBitmap(bitmap))
				.anchor(0.5f, 0.5f).rotateAngle(direction));
		marker.setObject(this);
		return marker;
	}

	public void remove() {
		if (marker != null) {
			marker.remove();
			marker = null;
		}
	}
}

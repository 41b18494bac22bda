package com.tordalia.app.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.tordalia.app.location.LocationHolder;
import com.tordalia.app.map.overlay.CarOverlay;
import com.tordalia.app.map.overlay.CarOverlayManager;
import com.tordalia.app.ui.widget.CarChangeListener;

import de.greenrobot.event.EventBus;

/**
 * Fragment over a map: initMap makes the map, which is put behind the fragment's layout. Fragments
 * that follow the current car (CarChangeListener) get the bus events while their view exists.
 */
public class BaseAMapFragment extends BaseFragment {
	private MapView mapView;
	private Bundle savedState;
	private AMapLocationClient locationClient;
	private Marker myLocationMarker;
	private boolean moveToMe;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
	}

	/** Makes the map once per view; getAMap makes it too, since a subclass may use the map before initMap. */
	protected void initMap() {
		if (mapView == null) {
			mapView = new MapView(getActivity());
			mapView.onCreate(savedState);
		}
	}

	protected AMap getAMap() {
		initMap();
		return mapView.getMap();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((ViewGroup) getView()).addView(mapView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (this instanceof CarChangeListener) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		if (locationClient != null) {
			locationClient.startLocation();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		if (locationClient != null) {
			locationClient.stopLocation();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (this instanceof CarChangeListener) {
			EventBus.getDefault().unregister(this);
		}
		setAutoLocate(false);
		mapView.onDestroy();
		mapView = null;
		myLocationMarker = null;
	}

	public void setTitles(int resId) {
		mActionBar.setTitle(getString(resId));
	}

	public void setRightImageBtn(int drawableRes, View.OnClickListener listener) {
		mActionBar.setRightButton(drawableRes, listener);
	}

	/** Follows the device position (LocationHolder) while the fragment is resumed. */
	protected void setAutoLocate(boolean auto) {
		if (auto && locationClient == null) {
			locationClient = new AMapLocationClient(getActivity());
			locationClient.setLocationListener(new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation location) {
					LocationHolder.getInstance().update(location);
					if (myLocationMarker != null) {
						myLocationMarker.setPosition(myPosition());
					}
					if (moveToMe) {
						moveToMyLocation();
					}
				}
			});
			locationClient.startLocation();
		} else if (!auto && locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
		}
	}

	private LatLng myPosition() {
		return new LatLng(LocationHolder.getInstance().getLatitude(), LocationHolder.getInstance().getLongitude());
	}

	/** Shows a marker at the device position. */
	protected void showMyLocation(boolean show) {
		if (show && myLocationMarker == null) {
			myLocationMarker = getAMap().addMarker(new MarkerOptions().position(myPosition()));
		}
	}

	/** Centres the map on the device, or on its first fix when there is none yet. */
	protected void moveToMyLocation() {
		LatLng here = myPosition();
		moveToMe = here.latitude == 0 && here.longitude == 0;
		if (!moveToMe) {
			moveToPosition(here.latitude, here.longitude);
		}
	}

	protected void moveToPosition(double latitude, double longitude) {
		getAMap().moveCamera(new LatLng(latitude, longitude), getAMap().getZoom());
	}

	protected void zoomToPosition(double latitude, double longitude, float zoom) {
		getAMap().moveCamera(new LatLng(latitude, longitude), zoom);
	}

	/** Puts the manager's overlays that are not on the map yet on it. */
	protected void addOverlays(CarOverlayManager manager) {
		for (CarOverlay overlay : manager.getOverlays().values()) {
			if (overlay.getMarker() == null) {
				overlay.addTo(getAMap());
			}
		}
	}

	/** Takes the manager's overlays off the map and out of the manager. */
	protected void removeOverlays(CarOverlayManager manager) {
		for (CarOverlay overlay : manager.getOverlays().values()) {
			overlay.remove();
		}
		manager.getOverlays().clear();
	}

	/** The manager's overlay drawn by that marker, or null. */
	protected CarOverlay findOverlay(CarOverlayManager manager, Marker marker) {
		for (CarOverlay overlay : manager.getOverlays().values()) {
			if (overlay.getMarker() == marker) {
				return overlay;
			}
		}
		return null;
	}

	/** Opens the driving route from here to that point. */
	protected void navigateTo(double latitude, double longitude) {
		Intent intent = new Intent().setClassName(getActivity(), "com.tordalia.app.ui.activity.DrivingRoutePlanactivity");
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		startActivity(intent);
	}
}

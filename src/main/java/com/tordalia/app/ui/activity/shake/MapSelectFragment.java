package com.tordalia.app.ui.activity.shake;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.app.bean.searchVehicle4CheXingZhe.SearchRes;
import com.tordalia.app.location.LocationHolder;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.zhongfanbao.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Map for choosing a navigation destination: a tap picks the destination, searched vehicles and
 * the public vehicles near the user are shown as markers, and routes are drawn on the same map.
 */
public class MapSelectFragment extends BaseFragment implements AMap.OnMapClickListener,
		AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {
	private MapView mapView;
	private AMap aMap;
	private VehicleSelectListener vehicleSelectListener;
	private final List<Marker> publicMarkers = new ArrayList<Marker>();
	private Marker destinationMarker;
	private DrivingRouteOverlay route;
	private boolean located;
	private String address;
	private double latitude;
	private double longitude;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_map_select, container, false);
		mapView = (MapView) view.findViewById(R.id.map_view);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		release();
		super.onDestroyView();
	}

	void setVehicleSelectListener(VehicleSelectListener listener) {
		vehicleSelectListener = listener;
	}

	/** Removes every marker and route; a picked destination is drawn again. */
	void clearMap() {
		aMap.clear();
		publicMarkers.clear();
		route = null;
		if (address != null) {
			markDestination();
		}
	}

	void showVehicle(SearchRes vehicle) {
		Marker marker = addCar(vehicle.latitude, vehicle.longitude, vehicle.lpno, vehicle.idName, vehicle.direction, vehicle.onlineStatus);
		if (vehicle.latitude != 0 || vehicle.longitude != 0) {
			aMap.moveCamera(marker.getPosition(), MyApplication.mapZoomLevel);
		}
		marker.showInfoWindow();
	}

	private Marker addCar(double lat, double lng, String title, String snippet, float direction, int onlineStatus) {
		return aMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).title(title).snippet(snippet).rotateAngle(direction)
				.icon(BitmapDescriptorFactory.fromResource(onlineStatus == 0 ? R.drawable.cxz_common_map_car_disable : R.drawable.cxz_common_map_car)));
	}

	/** Route from the vehicle to the picked destination. */
	void drawNavigation(SearchRes vehicle) {
		drawRoute(new LatLonPoint(vehicle.latitude, vehicle.longitude), new LatLonPoint(latitude, longitude));
	}

	/** Route from the user's position to the given point. */
	void navigateTo(double lat, double lng) {
		LocationHolder here = LocationHolder.getInstance();
		drawRoute(new LatLonPoint(here.getLatitude(), here.getLongitude()), new LatLonPoint(lat, lng));
	}

	private void drawRoute(LatLonPoint from, LatLonPoint to) {
		if (route != null) {
			route.removeFromMap();
		}
		route = new DrivingRouteOverlay(getActivity(), aMap, new RouteSearch(getActivity()).calculateDriveRoute(from, to), from, to);
		route.addToMap();
		route.zoomToSpan();
	}

	/** Centres the map on the first fix and loads the public vehicles around the user. */
	void showNearby(double lat, double lng) {
		if (!located) {
			located = true;
			aMap.moveCamera(new LatLng(lat, lng), MyApplication.mapZoomLevel);
		}
		cancelNet("publicVehicleList");
		netPost("publicVehicleList", PackagePostData.publicVehicleList(lat, lng), VehicleListBean.class);
	}

	void release() {
		if (mapView != null) {
			cancelNet("publicVehicleList");
			mapView.onDestroy();
			mapView = null;
		}
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	private void markDestination() {
		if (destinationMarker != null) {
			destinationMarker.remove();
		}
		destinationMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
				.title(address).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_ball)));
	}

	@Override
	public void onMapClick(LatLng point) {
		latitude = point.latitude;
		longitude = point.longitude;
		address = String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
		try {
			List<Address> found = new Geocoder(getActivity(), Locale.CHINA).getFromLocation(latitude, longitude, 1);
			if (!found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
				address = found.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		markDestination();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.getObject() instanceof VehicleListBean.Vehicle) {
			vehicleSelectListener.onVehicleSelected((VehicleListBean.Vehicle) marker.getObject());
		}
		return false;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_textview, null);
		((TextView) view.findViewById(R.id.textview)).setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + " " + marker.getSnippet());
		view.setOnClickListener(new MarkerClickListener(this, marker));
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void uiSuccess(OFNetMessage message) {
		super.uiSuccess(message);
		if ("publicVehicleList".equals(message.threadName)) {
			for (Marker marker : publicMarkers) {
				marker.remove();
			}
			publicMarkers.clear();
			for (VehicleListBean.Vehicle vehicle : ((VehicleListBean) message.responsebean).detail.dataList) {
				Marker marker = addCar(vehicle.latitude, vehicle.longitude, vehicle.licensePlateNo, vehicle.idName, vehicle.direction, vehicle.onlineStatus);
				marker.setObject(vehicle);
				publicMarkers.add(marker);
			}
		}
	}
}

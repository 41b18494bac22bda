// Stand-in for the AMap SDK route search: with no road data, the route is the straight segment.
package com.amap.api.services.route;

import java.util.Arrays;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class RouteSearch {
	public RouteSearch(Context context) {
	}

	public DrivePath calculateDriveRoute(LatLonPoint from, LatLonPoint to) {
		float distance = AMapUtils.calculateLineDistance(new LatLng(from.getLatitude(), from.getLongitude()),
				new LatLng(to.getLatitude(), to.getLongitude()));
		return new DrivePath(Arrays.asList(from, to), distance);
	}
}

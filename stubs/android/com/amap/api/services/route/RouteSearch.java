// Stand-in for the AMap SDK route search: with no road data, the route is the straight segment.
package com.amap.api.services.route;

import java.util.Arrays;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;

public class RouteSearch {
	public RouteSearch(Context context) {
	}

	public DrivePath calculateDriveRoute(LatLonPoint from, LatLonPoint to) {
		return new DrivePath(Arrays.asList(from, to));
	}
}

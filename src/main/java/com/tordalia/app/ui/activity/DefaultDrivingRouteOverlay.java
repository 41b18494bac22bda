/*
 * Draws a driving route on the map with the library's default line colour, but with its own start
 * and end markers.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.tordalia.zhongfanbao.R;

class DefaultDrivingRouteOverlay extends DrivingRouteOverlay {
	final
	DrivingRoutePlanactivity activity;
	
	public DefaultDrivingRouteOverlay(final DrivingRoutePlanactivity activity, Context context, AMap amap,
			DrivePath drivePath, LatLonPoint start,
			LatLonPoint end) {
		super(context, amap, drivePath, start,
				end);
		this.activity = activity;
	}

	@Override
	protected BitmapDescriptor getEndBitmapDescriptor() {
		// The end marker is always the same ball drawable.
		return BitmapDescriptorFactory.fromResource(R.drawable.icon_ball);
	}

	@Override
	protected BitmapDescriptor getStartBitmapDescriptor() {
		// The start marker is read from the activity's startIconRes each time the library asks for
		// it, so it follows whatever resource the activity holds at that moment.
		return BitmapDescriptorFactory.fromResource(activity.startIconRes);
	}

}

/*
 * Draws a driving route in dark red, with the same start and end markers as the default route
 * overlay.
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

class RedDrivingRouteOverlay extends DrivingRouteOverlay {
	final
	DrivingRoutePlanactivity activity;
	
	public RedDrivingRouteOverlay(final DrivingRoutePlanactivity activity, Context context, AMap amap,
			DrivePath drivePath, LatLonPoint start,
			LatLonPoint end) {
		super(context, amap, drivePath, start,
				end);
		this.activity = activity;
	}

	@Override
	protected int getDriveColor() {
		// The line colour is read from the platform's holo_red_dark resource through the
		// activity's resources on each call.
		return activity.getResources().getColor(android.R.color.holo_red_dark);
	}

	@Override
	protected BitmapDescriptor getEndBitmapDescriptor() {
		return BitmapDescriptorFactory.fromResource(R.drawable.icon_ball);
	}

	@Override
	protected BitmapDescriptor getStartBitmapDescriptor() {
		// As in the default overlay, the start icon follows the activity's current startIconRes.
		return BitmapDescriptorFactory.fromResource(activity.startIconRes);
	}

}

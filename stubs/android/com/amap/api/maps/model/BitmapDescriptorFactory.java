// Stand-in for the AMap SDK marker image factory.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptorFactory {
	private static Context context;

	/** Gives the factory the app's resources (MapView and DrivingRouteOverlay call it). */
	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(BitmapFactory.decodeResource(context.getResources(), resId));
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}
}

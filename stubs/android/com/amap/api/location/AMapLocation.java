// Stand-in for the AMap SDK location: an Android Location whose extras hold "desc" (address) and "city".
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	AMapLocation(Location location) {
		super(location);
	}
}

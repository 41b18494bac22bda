// Stand-in for the AMap SDK location options.
package com.amap.api.location;

public class AMapLocationClientOption {
	long interval = 2000;

	/** Milliseconds between fixes. */
	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}
}

// Stand-in for the AMap SDK polyline: this map draws nothing and keeps no lines.
package com.amap.api.maps.model;

public class Polyline {
	public void remove() {
	}
}

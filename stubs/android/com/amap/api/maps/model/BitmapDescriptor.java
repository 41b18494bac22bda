// Stand-in for the AMap SDK marker image: this map draws nothing, so it holds nothing.
package com.amap.api.maps.model;

public class BitmapDescriptor {
}

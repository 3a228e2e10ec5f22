// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor (not on any registry).
package com.baidu.mapapi.map;

/**
 * A marker image; the stand-in keeps only the drawable's resource id and never loads it.
 */
public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}

// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptorFactory (not on any registry).
package com.baidu.mapapi.map;

/**
 * Makes marker images. Nothing is loaded, so it never throws (the app calls it in a field initializer).
 */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}

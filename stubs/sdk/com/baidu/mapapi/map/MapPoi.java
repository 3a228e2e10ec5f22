// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapPoi (not on any registry).
// A run builds one to simulate a tap on a place with BaiduMap.performPoiClick.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A named place shown on the map.
 */
public class MapPoi {

	private final String name;
	private final LatLng position;

	public MapPoi(String name, LatLng position) {
		this.name = name;
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public LatLng getPosition() {
		return position;
	}
}

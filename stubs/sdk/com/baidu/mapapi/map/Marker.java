// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker (not on any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker on the map, added from {@link MarkerOptions}.
 */
public class Marker extends Overlay {

	private final LatLng position;

	Marker(BaiduMap map, LatLng position) {
		super(map);
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}

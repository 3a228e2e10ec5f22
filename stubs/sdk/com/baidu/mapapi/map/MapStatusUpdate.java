// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate (not on any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change of the map's centre or zoom; made by {@link MapStatusUpdateFactory}.
 */
public class MapStatusUpdate {

	/** new centre, or null to keep it */
	private final LatLng target;
	/** new zoom, or null to keep it */
	private final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus status) {
		return new MapStatus(target != null ? target : status.target,
				zoom != null ? zoom : status.zoom);
	}
}

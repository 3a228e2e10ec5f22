// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay (not on any registry).
package com.baidu.mapapi.map;

/**
 * Something drawn on a {@link BaiduMap}.
 */
public abstract class Overlay {

	final BaiduMap map;

	Overlay(BaiduMap map) {
		this.map = map;
	}

	/** Takes this overlay off its map. */
	public void remove() {
		map.removeOverlay(this);
	}
}

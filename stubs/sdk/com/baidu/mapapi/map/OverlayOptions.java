// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions (not on any registry).
package com.baidu.mapapi.map;

/**
 * Describes an overlay to add with {@link BaiduMap#addOverlay(OverlayOptions)}.
 */
public abstract class OverlayOptions {

	abstract Overlay createOverlay(BaiduMap map);
}

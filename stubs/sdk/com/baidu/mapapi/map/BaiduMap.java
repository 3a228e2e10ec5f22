// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (not on any registry).
// Keeps overlays and map status; the perform* methods are test hooks that stand for a person
// tapping the map, and setMapStatus stands for moving it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map behind a {@link MapView}.
 */
public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMapDoubleClickListener {
		void onMapDoubleClick(LatLng point);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(null, 12f);

	private OnMapClickListener clickListener;
	private OnMapLongClickListener longClickListener;
	private OnMapDoubleClickListener doubleClickListener;
	private OnMapStatusChangeListener statusChangeListener;

	BaiduMap() {
	}

	/**
	 * Moves or zooms the map, telling the status-change listener as the move starts, goes on and ends.
	 */
	public void setMapStatus(MapStatusUpdate update) {
		MapStatus old = status;
		status = update.applyTo(old);
		if (statusChangeListener != null) {
			statusChangeListener.onMapStatusChangeStart(old);
			statusChangeListener.onMapStatusChange(status);
			statusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	public MapStatus getMapStatus() {
		return status;
	}

	/** Adds an overlay; for MarkerOptions the result is a {@link Marker}. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay(this);
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	/** The overlays now on the map, oldest first. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	/** Removes every overlay. */
	public void clear() {
		overlays.clear();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.clickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		this.longClickListener = listener;
	}

	public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
		this.doubleClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		this.statusChangeListener = listener;
	}

	/** Test hook: a tap on the map at point. */
	public void performClick(LatLng point) {
		if (clickListener != null) {
			clickListener.onMapClick(point);
		}
	}

	/** Test hook: a tap on a place the map shows; returns the listener's answer (false without one). */
	public boolean performPoiClick(MapPoi poi) {
		return clickListener != null && clickListener.onMapPoiClick(poi);
	}

	/** Test hook: a long press on the map at point. */
	public void performLongClick(LatLng point) {
		if (longClickListener != null) {
			longClickListener.onMapLongClick(point);
		}
	}

	/** Test hook: a double tap on the map at point. */
	public void performDoubleClick(LatLng point) {
		if (doubleClickListener != null) {
			doubleClickListener.onMapDoubleClick(point);
		}
	}
}

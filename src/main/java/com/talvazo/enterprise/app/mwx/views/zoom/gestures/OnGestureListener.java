/*
 * Receives drag coordinates, fling start point and velocity, and a scale factor around a focus
 * point.
 */
package com.talvazo.enterprise.app.mwx.views.zoom.gestures;

public interface OnGestureListener {

	void onDrag(float x, float y);

	void onFling(float startX, float startY, float velocityX, float velocityY);


	void onScale(float scaleFactor, float focusX, float focusY);

}

/*
 * Touch-gesture detector contract: it takes MotionEvents, reports to an OnGestureListener and
 * exposes its scaling state.
 */
package com.talvazo.enterprise.app.mwx.views.zoom.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean onTouchEvent(MotionEvent ev);

	public void setOnGestureListener(OnGestureListener listener);
	
	public boolean isScaling();

}

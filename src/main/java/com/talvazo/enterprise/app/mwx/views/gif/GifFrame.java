/*
 * One decoded GIF frame: its bitmap, its display delay, and a link to the next frame.
 */
package com.talvazo.enterprise.app.mwx.views.gif;

import android.graphics.Bitmap;

public class GifFrame {
	public Bitmap image;
	public int delay;
	public GifFrame nextFrame = null;

	public GifFrame(Bitmap image, int delay) {
		this.image = image;
		this.delay = delay;
	}
}

package com.talvazo.enterprise.app.mwx.views.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Emoticon drawable for the ids in SmileUtils.gifSmiles. That list is empty, so this is never
 * built at run time; it simply draws the resource's own drawable at its size.
 */
public class GifDrawalbe extends Drawable {

	private Drawable frame;

	public GifDrawalbe(Context context, int resId) {
		frame = context.getResources().getDrawable(resId);
		setBounds(0, 0, frame.getIntrinsicWidth(), frame.getIntrinsicHeight());
	}

	@Override
	public void draw(Canvas canvas) {
		frame.setBounds(getBounds());
		frame.draw(canvas);
	}

	@Override
	public void setAlpha(int alpha) {
		frame.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		frame.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}

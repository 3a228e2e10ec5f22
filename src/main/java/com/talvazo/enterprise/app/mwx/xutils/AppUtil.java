package com.talvazo.enterprise.app.mwx.xutils;

import android.content.Context;

public class AppUtil {

	/**
	 * Density-independent pixels to pixels, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

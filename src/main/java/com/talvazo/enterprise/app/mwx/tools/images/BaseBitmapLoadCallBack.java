package com.talvazo.enterprise.app.mwx.tools.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talvazo.enterprise.app.mwx.R;
import com.talvazo.enterprise.app.mwx.xutils.ImageUtil;

/**
 * 头像图片: rounded bitmaps for user logos.
 */
public class BaseBitmapLoadCallBack {

	/**
	 * A listener that shows the loaded bitmap rounded on the ImageView it was loaded for.
	 */
	public static ImageLoadingListener handleCircleCallBack() {
		return new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null && view instanceof ImageView) {
					((ImageView) view).setImageBitmap(getFyUserlogo(loadedImage));
				}
			}
		};
	}

	/**
	 * 默认头像 fy_user_logo, 圆角
	 */
	public static Bitmap getFyUserlogo(Context context) {
		return getFyUserlogo(BitmapFactory.decodeResource(context.getResources(), R.drawable.fy_user_logo));
	}

	/**
	 * 圆角头像; null gives null
	 */
	public static Bitmap getFyUserlogo(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return ImageUtil.getRoundedCornerBitmap(bitmap);
	}
}

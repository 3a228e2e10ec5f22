package com.talvazo.enterprise.app.mwx.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvazo.enterprise.app.mwx.R;

/**
 * 自定义提示: a Toast with the layout common_toast. It may be called from any thread; off the
 * main thread the toast is posted to the main Looper.
 */
public class CustomToast {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void toastShowDefault(Context context, int resId) {
		toastShowDefault(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void toastShowDefault(Context context, String msg) {
		toastShowDefault(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
	 */
	public static void toastShowDefault(Context context, final String msg, final int duration) {
		final Context ctx = context.getApplicationContext();
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show(ctx, msg, duration);
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					show(ctx, msg, duration);
				}
			});
		}
	}

	public static void toastShow(Context context, int resId) {
		toastShowDefault(context, resId);
	}

	private static void show(Context context, String msg, int duration) {
		View view = LayoutInflater.from(context).inflate(R.layout.common_toast, null);
		((TextView) view.findViewById(R.id.toast_text)).setText(msg);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(duration);
		toast.show();
	}
}

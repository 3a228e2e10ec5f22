package com.talvazo.enterprise.app.mwx.xutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

	/**
	 * True when the phone has a connected network. Nothing is sent, so it is safe on the UI
	 * thread; whether the server itself answers is not checked.
	 */
	public static boolean isConnServer(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

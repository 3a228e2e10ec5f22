// Stand-in for the Umeng analytics SDK's com.umeng.analytics.AnalyticsConfig (not on any registry).
// Nothing is sent anywhere: each call is written to the log (tag "AnalyticsConfig").
package com.umeng.analytics;

import android.util.Log;

/**
 * Settings of the usage statistics.
 */
public class AnalyticsConfig {

	private static final String TAG = "AnalyticsConfig";

	public static void enableEncrypt(boolean enabled) {
		Log.d(TAG, "enableEncrypt " + enabled);
	}

	public static void setChannel(String channel) {
		Log.d(TAG, "setChannel " + channel);
	}
}

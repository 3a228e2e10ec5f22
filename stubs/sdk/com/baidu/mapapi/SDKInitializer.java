// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (not on any registry).
// The stand-in map needs no native setup, so initialisation only accepts the context.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Initialises the map SDK.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}

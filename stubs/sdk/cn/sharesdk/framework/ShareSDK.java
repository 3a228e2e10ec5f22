// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (not on any registry).
// Sharing goes through Android's own share sheet (see OnekeyShare), so there is nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

/**
 * Initialises the share SDK.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}
}

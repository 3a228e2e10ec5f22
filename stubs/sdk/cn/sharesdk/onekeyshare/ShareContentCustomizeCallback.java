// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.ShareContentCustomizeCallback (not on any registry).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Called by {@link OnekeyShare#show} before sharing, to change the content for the platform.
 */
public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}

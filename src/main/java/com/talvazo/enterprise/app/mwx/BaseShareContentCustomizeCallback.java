package com.talvazo.enterprise.app.mwx;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 分享内容定制: hook for per-platform changes to the share parameters. Every platform shares
 * the parameters as the caller set them.
 */
public class BaseShareContentCustomizeCallback implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, ShareParams paramsToShare) {
	}
}

/*
 * Callback that lets callers adjust share parameters for each target platform.
 */
package com.minovel.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
	
}

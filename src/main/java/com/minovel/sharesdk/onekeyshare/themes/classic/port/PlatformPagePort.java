/*
 * Portrait variant of the classic platform-selection page: it requests portrait orientation when
 * created and overrides newAdapter to return a portrait adapter for the given list.
 */
package com.minovel.sharesdk.onekeyshare.themes.classic.port;

import com.minovel.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import com.minovel.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.minovel.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {
	
	public PlatformPagePort(OnekeyShareThemeImpl theme) {
		super(theme);
	}
	
	public void onCreate() {
		// Requested before the parent's onCreate runs.
		requestPortraitOrientation();
		
		super.onCreate();
	}
	
	protected PlatformPageAdapter newAdapter(ArrayList<Object> list) {
		return new PlatformPageAdapterPort(this, list);
	}
	
}

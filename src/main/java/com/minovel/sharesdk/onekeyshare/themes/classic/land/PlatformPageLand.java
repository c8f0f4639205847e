/*
 * Landscape variant of the classic platform-selection page: it requests landscape orientation when
 * created and overrides newAdapter to return a landscape adapter for the given list.
 */
package com.minovel.sharesdk.onekeyshare.themes.classic.land;

import com.minovel.sharesdk.onekeyshare.OnekeyShareThemeImpl;
import com.minovel.sharesdk.onekeyshare.themes.classic.PlatformPage;
import com.minovel.sharesdk.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {
	
	public PlatformPageLand(OnekeyShareThemeImpl theme) {
		super(theme);
	}
	
	public void onCreate() {
		// Requested before the parent's onCreate runs.
		requestLandscapeOrientation();
		
		super.onCreate();
	}
	
	protected PlatformPageAdapter newAdapter(ArrayList<Object> list) {
		return new PlatformPageAdapterLand(this, list);
	}
	
}

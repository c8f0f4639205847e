/*
 * Returns the screen width in pixels, taken from the default display on API 13 and later and from
 * display metrics below that.
 */
package com.star.merchant.common.util2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

	private static Context appContext;
	private static Resources resources;
	
	public static int getScreenWidth(Context conext){
		
		// Kept in static fields and overwritten by each call.
		appContext = conext;
		resources = conext.getResources();
		
		final int outMetrics = resources.getDisplayMetrics().widthPixels;
		if(Build.VERSION.SDK_INT >= 13){
			WindowManager wm = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			return display.getWidth();
		}else{
			return outMetrics;
		}
		
		
		
	}
	
}

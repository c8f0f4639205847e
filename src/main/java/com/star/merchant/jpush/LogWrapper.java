/*
 * Static pass-throughs to android.util.Log, one per level, so callers log a tag and message
 * without calling Log directly.
 */
package com.star.merchant.jpush;

import android.util.Log;

public class LogWrapper {
	
	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}
	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}
	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}

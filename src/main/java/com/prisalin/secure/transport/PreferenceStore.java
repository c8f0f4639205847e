/*
 * Reads and writes string values in one private SharedPreferences file named key. getString
 * returns null for an absent name, and putString writes synchronously through commit and returns
 * its success flag.
 */
package com.prisalin.secure.transport;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

	public static String getString(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences("key", Context.MODE_PRIVATE);
		return settings.getString(key, null);
	}

	public static boolean putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences("key", Context.MODE_PRIVATE);
		return settings.edit().putString(key, value).commit();
	}
}

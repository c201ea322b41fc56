/*
 * Stands in for the reader SDK's settings store (CSwiperDriver keeps the ringer mode and music
 * volume in it while the reader is in use). Each section is a SharedPreferences file.
 */
package com.audiojack.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {

	private final Context context;

	public ConfigStore(Context context) {
		this.context = context;
	}

	public void put(String section, String key, String value) {
		context.getSharedPreferences(section, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public String get(String section, String key) {
		SharedPreferences prefs = context.getSharedPreferences(section, Context.MODE_PRIVATE);
		return prefs.getString(key, null);
	}
}

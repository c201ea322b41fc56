/*
 * Reads and writes single values in the app's default SharedPreferences, or in a preferences
 * object the caller passes. Missing keys read as "", 0 or false, so a stored default cannot be
 * told apart from an absent key. Each put opens its own editor and commits one key.
 */
package com.talvatia.sxf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtils {

	public PreferenceUtils() {
		
	}
		
	public static String getString2(Context context, String key) {
		// A missing key gives "".
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}
	
	public static String getStringFrom(SharedPreferences sharedPreferences, String key) {
		return sharedPreferences.getString(key, "");
	}
	
	public static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(key, value);
		// commit writes to disk synchronously and blocks the calling thread; its boolean result is
		// dropped, so a failed write goes unreported, and several puts in a row mean several
		// writes.
		editor.commit();
	}
	
	public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static void putStringTo(SharedPreferences sharedPreferences, String key, String value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static int getInt2(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	}
	
	public static boolean getBoolean2(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}
}

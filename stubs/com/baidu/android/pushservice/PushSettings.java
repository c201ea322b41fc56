/*
 * Stand-in for Baidu push's com.baidu.android.pushservice.PushSettings (no registry serves the
 * Baidu SDK). Only the member SuiXinFuApplication calls.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

	static boolean debugMode = false;

	/** With debug mode on, the push stand-in logs what it does. */
	public static void enableDebugMode(Context context, boolean debugEnabled) {
		debugMode = debugEnabled;
	}
}

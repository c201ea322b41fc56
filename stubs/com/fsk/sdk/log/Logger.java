/*
 * Stands in for the logger of the audio-jack reader SDK (FSK modem, reader driver). The code
 * imported it under five package names; all callers now use this one class. Messages go to
 * android.util.Log under the simple name of the class that owns the logger.
 */
package com.fsk.sdk.log;

import android.util.Log;

public class Logger {

	private final String tag;

	public Logger(Class owner) {
		this.tag = owner.getSimpleName();
	}

	public static Logger getLogger(Class owner) {
		return new Logger(owner);
	}

	public void debug(String message) {
		Log.d(tag, message);
	}

	public void log(String message) {
		Log.d(tag, message);
	}

	public void info(String message) {
		Log.i(tag, message);
	}

	public void warn(String message) {
		Log.w(tag, message);
	}

	public void error(String message) {
		Log.e(tag, message);
	}
}

/*
 * Thin wrappers over android.util.Log; the one-argument forms log under the tag "sxf".
 */
package com.talvatia.sxf.util;

import android.util.Log;

import com.talvatia.sxf.config.ServiceCodes;

public class LogUtils {

	private static final String[] logTags = ServiceCodes.checkBrushServiceCodes;

	public LogUtils() {

	}

	public static void debug(String msg) {
		debug("sxf", msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String msg) {
		error("sxf", msg);
	}

	public static void error(String tag, String msg) {
		// With a null throwable only the message is logged.
		Log.e(tag, msg, null);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

}

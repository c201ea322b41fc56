package com.prilero.palmpay.hwabstract;

/**
 * Every method has an empty body, so messages sent here are discarded; direct android.util.Log
 * calls still log.
 */
public class Logger {
	public static void verbose(String TAG, String message) {
	}

	public static void verbose(String TAG, String message, Throwable tr) {
	}

	public static void debug(String TAG, String s) {
	}

	public static void info(String TAG, String s) {
	}

	public static void error(String TAG, String s) {
	}
}

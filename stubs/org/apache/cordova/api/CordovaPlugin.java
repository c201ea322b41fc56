/*
 * Stand-in for Apache Cordova 2.x's org.apache.cordova.api.CordovaPlugin (not served by any
 * registry in 2.x form): the base of a native plugin that a page calls through cordova.exec. The
 * host (DroidGap) fills in cordova and hands each call to execute. Only the members PhoneGapPlugin
 * uses.
 */
package org.apache.cordova.api;

import android.content.Intent;

import org.json.JSONArray;

public class CordovaPlugin {

	/** The host activity; set by the host before the first execute. */
	public CordovaInterface cordova;

	/**
	 * Runs the page's action. Returns false when the action is unknown, and the host then tells the
	 * page so.
	 */
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		return false;
	}

	/** Result of an activity this plugin started through cordova.startActivityForResult. */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}
}

/*
 * Stand-in for Apache Cordova 2.x's org.apache.cordova.api.CordovaInterface (Cordova 2.x is not
 * served by any registry; Maven Central starts at 10.x without this package): what a plugin sees
 * of its host activity. Only the members PhoneGapPlugin calls.
 */
package org.apache.cordova.api;

import android.app.Activity;
import android.content.Intent;

public interface CordovaInterface {

	Activity getActivity();

	/** Starts the intent; the result goes to plugin.onActivityResult. */
	void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode);
}

/*
 * Stand-in for Apache Cordova 2.x's org.apache.cordova.api.CallbackContext (not served by any
 * registry in 2.x form): hands a plugin's answer back to the page callbacks of one cordova.exec
 * call. Only success(), success(String) and error(String), which PhoneGapPlugin calls.
 */
package org.apache.cordova.api;

import android.app.Activity;
import android.webkit.WebView;

import org.json.JSONObject;

public class CallbackContext {

	private final String callbackId;
	private final Activity activity;
	private final WebView webView;
	private boolean finished;

	public CallbackContext(String callbackId, Activity activity, WebView webView) {
		this.callbackId = callbackId;
		this.activity = activity;
		this.webView = webView;
	}

	public void success() {
		sendResult(true, null);
	}

	public void success(String message) {
		sendResult(true, message);
	}

	public void error(String message) {
		sendResult(false, message);
	}

	/** A call is answered once; later answers are dropped, as the page has forgotten the call. */
	private void sendResult(boolean ok, String message) {
		if (finished) {
			return;
		}
		finished = true;
		final String script = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
				+ ok + "," + (message == null ? "null" : JSONObject.quote(message)) + ");";
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.evaluateJavascript(script, null);
			}
		});
	}
}

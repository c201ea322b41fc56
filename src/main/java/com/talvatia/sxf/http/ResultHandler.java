/*
 * Delivers one Response to the activity on the given looper's thread. Type 0 routes it to
 * handleResponse, and any other type routes it to handleNetworkError.
 */
package com.talvatia.sxf.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ResultHandler extends Handler {
	private final int type;
	private final HttpRequestActivity activity;
	private final Response response;

	ResultHandler(Looper looper, int type, HttpRequestActivity activity,
			Response response) {
		super(looper);
		this.type = type;
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void handleMessage(Message msg) {
		if (type == 0) {
			activity.handleResponse(response);
		} else {
			activity.handleNetworkError(response);
		}
	}
}

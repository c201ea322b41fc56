/*
 * Executes one prepared HTTP request on the thread of the given looper. It holds every argument
 * HttpClientHelper.execute needs, so any message posted to it starts that request.
 */
package com.talvatia.sxf.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.client.methods.HttpUriRequest;

class RequestHandler extends Handler {
	private final String url;
	private final HttpUriRequest request;
	private final int requestType;
	private final HttpRequestActivity activity;
	private final String key;

	RequestHandler(Looper looper, String url, HttpUriRequest request,
			int requestType, HttpRequestActivity activity, String key) {
		super(looper);
		this.url = url;
		this.request = request;
		this.requestType = requestType;
		this.activity = activity;
		this.key = key;
	}

	@Override
	public void handleMessage(Message msg) {
		// The message contents are ignored; only its arrival matters.
		HttpClientHelper.execute(url, request, requestType, activity,
				key);
	}
}

/*
 * Tells the shared client whether to resend a failed execution, checking the attempt count first,
 * then the exception type, then whether the request carries a body.
 */
package com.talvatia.sxf.http2;

import android.util.Log;

import com.talvatia.sxf.util.LogUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.protocol.HttpContext;

class RequestRetryHandler implements HttpRequestRetryHandler {
	/**
	 * executionCount starts at 1 and includes the failed attempt, so counts 1 to 4 may retry and
	 * count 5 stops, giving at most five attempts.
	 */
	public boolean retryRequest(IOException e, int executionCount,
			HttpContext context) {
		LogUtils.error("retryHandlerException:" + e);

		if (executionCount >= 5) {
			// Do not retry if over max retry count
			return false;
		}
		// Must come before the InterruptedIOException check, because pool timeouts are a subclass
		// of it and would otherwise never be retried.
		if (e instanceof ConnectionPoolTimeoutException) {
			Log.d("retry", "_)))))))))))" + executionCount);
			return true;
		} else if (e instanceof InterruptedIOException) {
			HttpUtil.lastError = "通讯超时";
			return false;
		} else if (e instanceof UnknownHostException) {
			return false;
		} else if (e instanceof NoHttpResponseException) {
			return true;
		} else if (e instanceof ConnectException) {
			return true;
		} else if (e instanceof SSLException) {
			return false;
		}

		// Any other IOException is retried only for requests without a body; HttpUtil sends only
		// HttpPost requests, which enclose an entity, so those get false here.
		HttpRequest request = (HttpRequest) context
				.getAttribute("http.request");
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);

		if (idempotent) {
			return true;
		}
		return false;
	}
}

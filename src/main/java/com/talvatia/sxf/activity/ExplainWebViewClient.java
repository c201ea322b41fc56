/*
 * Logs page load events for ExplainActivity's web view and cancels the activity's loading dialog
 * once a page finishes. The URL of each page that starts loading is written to the debug log.
 */
package com.talvatia.sxf.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatia.sxf.util.LogUtils;

class ExplainWebViewClient extends WebViewClient {
	final ExplainActivity activity;

	ExplainWebViewClient (ExplainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		LogUtils.info("ExplainActivity", "onPageFinished");
		activity.loadingDialog11.cancel();
		super.onPageFinished(view, url);

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtils.info("ExplainActivity", "onPageStarted");
		LogUtils.debug("业务说明请求的URL地址:[" + url + "]");
		super.onPageStarted(view, url, favicon);
	}
}

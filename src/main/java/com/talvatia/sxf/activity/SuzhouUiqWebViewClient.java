package com.talvatia.sxf.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages SuzhouUiqActivity opens inside its WebView, so the back key can step back
 * through them, and shows the loading dialog while a page loads.
 */
class SuzhouUiqWebViewClient extends WebViewClient {
	final SuzhouUiqActivity activity;

	SuzhouUiqWebViewClient(SuzhouUiqActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.showLoadingDialog();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.dismissLoadingDialog();
		super.onPageFinished(view, url);
	}
}

/*
 * WebView client for the explain page. It logs when a page starts and finishes, logs the requested
 * URL at debug level, and cancels the activity's loading dialog once a page finishes.
 */
package com.talvatia.sxf.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatia.sxf.util.LogUtils;

class LotteryExplainWebViewClient extends WebViewClient {
    final LotteryExplainActivity activity;

    LotteryExplainWebViewClient(final LotteryExplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String urlAddress) {
        LogUtils.info("ExplainActivity", "onPageFinished");
        // Cancelling on finish rather than on start keeps the loading dialog up until the page has
        // loaded.
        activity.loadingDialog15.cancel();
        super.onPageFinished(webView, urlAddress);
    }

    @Override
    public void onPageStarted(WebView webView, String urlAddress, Bitmap icon) {
        LogUtils.info("ExplainActivity", "onPageStarted");
        LogUtils.debug("彩票业务(三列)说明请求的URL地址:[" + urlAddress + "]");
        super.onPageStarted(webView, urlAddress, icon);
    }
}

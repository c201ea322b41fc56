/*
 * Turns JavaScript alert() calls in the merchant query WebView into toasts on
 * MerchantQueryActivity.
 */
package com.talvatia.sxf.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MerchantQueryChromeClient extends WebChromeClient {
    final MerchantQueryActivity activity;

    MerchantQueryChromeClient(MerchantQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseWindow(WebView view) {
        super.onCloseWindow(view);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        activity.showToast(message);
        // confirm() completes the pending alert so the page script continues, and returning true
        // stops the WebView from showing its own dialog.
        result.confirm();
        return true;
    }
}

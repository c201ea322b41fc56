/*
 * Replaces the WebView's JavaScript alert with a native dialog in WebViewActivity.
 */
package com.talvatia.sxf.activity;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebAlertChromeClient extends WebChromeClient {


    final WebViewActivity activity;

    WebAlertChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setNegativeButton("确认", null);
        dialog.show();
        // The JsResult is confirmed right after show, so the page continues without waiting for
        // the user to press the button.
        result.confirm();
        return true;
    }
}

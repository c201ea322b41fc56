/*
 * Drives the loading dialog and error handling for the merchant query WebView. A progress dialog
 * is created when this client is constructed, shown at each page start and cancelled at each page
 * finish. A load error opens TransFailedActivity with the error description, code and title, then
 * finishes the query activity. Links followed in the page stay inside the same WebView.
 */
package com.talvatia.sxf.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;

class MerchantQueryWebViewClient extends WebViewClient {
    final MerchantQueryActivity activity;
    /**
     * Created during field initialization with SuiXinFuApplication.currentActivity as context,
     * before the constructor body sets activity; ProgressDialog.show displays it at once.
     */
    Dialog loadingDialog = ProgressDialog.show(SuiXinFuApplication.currentActivity, null, "正在加载中");

    MerchantQueryWebViewClient(MerchantQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loadingDialog.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadingDialog.show();
        loadingDialog.setCancelable(true);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, TransFailedActivity.class);
        bundle.putString("FAILED_INFO", description);
        // errorCode is stored as text by concatenation, for example -2 becomes "-2".
        bundle.putString("response_code", errorCode + "");
        bundle.putString("result_title", activity.getString(R.string.merchant_service) + "失败");
        intent.putExtras(bundle);
        activity.startActivityReorder(intent);
        activity.finish();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links followed inside the page are loaded in this WebView.
        view.loadUrl(url);
        return true;// 阻止WebView 调用Android 浏览器装载URL
    }
}

/*
 * Shows the loan page's JavaScript alerts as native dialogs.
 */
package com.talvatia.sxf.activity;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoanWebChromeClient extends WebChromeClient {
	final LoanActivity activity;

	LoanWebChromeClient (LoanActivity activity) {
		this.activity = activity;
	}

	// 弹出框事件处理
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setNegativeButton("确认", null);
		builder.show();
		// The JS result is confirmed right away, before the user taps the button. Returning true
		// tells WebView the alert was handled.
		result.confirm();
		return true;
	}
}

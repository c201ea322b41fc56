/*
 * Shows a merchant query web page for the logged-in user inside a WebView. Each onResume checks
 * the network first and shows a message dialog when there is none; otherwise it configures the
 * WebView and reloads the page with the login ID as a query parameter. onPause stops loading and
 * clears the history.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvatia.sxf.R;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.NetworkUtils;

public class MerchantQueryActivity extends AbstractActivity {

	private WebView webView;

	MessageDialogHelper dialog;


	private boolean checkNetwork3() {
		boolean isNetConnected=true;
		int netType = NetworkUtils.getNetworkType();
		// A network type of -1 counts as no connection; the current dialog is dismissed and
		// replaced by a fresh one before the no-network message is shown.
		if(-1==netType) {
			dialog.dismissMessage();
			dialog  = null;
			dialog = new MessageDialogHelper(MerchantQueryActivity.this);
			// 提示窗
			dialog.showMessageDialog(
					R.string.no_netwrok)
					.showMessageDialog(2)
					.setCancelable2(false)
					// 跳转至“无线和网络设置”界面
					.setOnConfirmListener(new MerchantQueryNetworkSettingsListener(this))
					//x号点击方法
					.setCancelListener(new MerchantQueryCloseListener(this)).show();
			isNetConnected = false;
		}
		return isNetConnected;
	}
	/**
	 * 设置webview参数
	 */
	public void ensureHelpers() {

		WebSettings settings = this.webView.getSettings();

		settings.setJavaScriptEnabled(true);

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The server base comes from the sxf.server system property, with a built-in fallback, and
		// the login ID is appended as the loginPhoneNo parameter.
		String url = System.getProperty("sxf.server", "http://203.0.113.10:9010") + "/custNobind.talvatia?loginPhoneNo="+UserSession.getLoginId();
		this.webView.loadUrl(url);
		this.webView.requestFocusFromTouch();
		this.webView.getSettings().setDefaultTextEncodingName("UTF-8");

		this.webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView webView, int i) {
				// Keeps the loading dialog up while progress is under 100 and hides it once the
				// page reports 100.
				if( i<100 ) {
					showLoadingDialog();
				} else {
					dismissLoadingDialog();
				}
			}


		});
		this.webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every followed link in this same WebView instead of handing it to another
				// app.
				view.loadUrl(url);
				return false;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleResId = R.string.merchant_service;
		setContentView(R.layout.merchant_query);
		webView = (WebView) findViewById(R.id.webview);
		dialog = new MessageDialogHelper(MerchantQueryActivity.this);
	}

	//停止加载
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing history here means back navigation inside the page does not carry over after
		// leaving the screen.
		this.webView.clearHistory();
		this.webView.stopLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Because this runs on every resume, the WebView is reconfigured and the page reloaded
		// each time the screen comes back.
		if(checkNetwork3()) {
			this.ensureHelpers();
		}
	}

}

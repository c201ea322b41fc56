/*
 * Shows a remote web page inside a WebView below the shared title bar, with the Back title button
 * hidden and the Home button returning to IndexActivity. onCreate inflates the layout through
 * setupTitleBar, then ensureHelpers binds the views, then setupWebView configures and loads the
 * page. setupWebView must come after ensureHelpers because it uses the uiqWebView field that
 * ensureHelpers assigns.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talvatia.sxf.R;

public class SuzhouUiqActivity extends AbstractActivity implements
		View.OnClickListener {
	private WebView uiqWebView;

	private void ensureHelpers() {
		findViewById(R.id.back_btn).setVisibility(View.GONE);
		findViewById(R.id.home_btn).setOnClickListener(this);
		uiqWebView = (WebView) findViewById(R.id.show_uiq);
	}

	private void setupWebView() {
		// The page address comes from the "sxf.server" system property and falls back to the
		// built-in default when that property is unset.
		uiqWebView.loadUrl(System.getProperty("sxf.server", "http://www.139life.com"));
		uiqWebView.setNetworkAvailable(true);
		uiqWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings settings = uiqWebView.getSettings();
		// Cached copies are used whenever they exist, even if they are stale; the network is used
		// only on a cache miss.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptEnabled(true);
		uiqWebView.setWebViewClient(new SuzhouUiqWebViewClient(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_btn:
			startActivityReorder(new Intent(this, IndexActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.jiangsu_uiq_layout, R.layout.opr_title_bar,
				getString(R.string.szm1));
		ensureHelpers();
		setupWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is consumed only while the WebView has history to return to; otherwise the
		// default handling runs, which normally closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && uiqWebView.canGoBack()) {
			uiqWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}

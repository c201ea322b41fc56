/*
 * Shows an explanation page in a WebView, loaded from BaseRequest.explainUrl with businessCode
 * appended, and chooses the title and loading text from businessCode. onCreate sets up the layout;
 * ensureHelpers then starts loading and attaches ExplainWebViewClient, and showTitleAndLoading
 * shows the wait dialog. The WebView is stopped and destroyed in onDestroy. The back key, the back
 * button and the confirm button all finish the screen.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.BaseRequest;
import com.talvatia.sxf.util.LogUtils;

public class ExplainActivity extends AbstractActivity implements 
		OnClickListener {
	private WebView webView;

	private Button successButton;
	private Button backButton;
	private Button homeButton;
	WaitDialog loadingDialog11;

	// 兑奖说明标题
	private TextView titleText;

	/**
	 * 初始化UI，添加OnclickListener事件，装载说明内容
	 */
	private void ensureHelpers() {
		loadingDialog11 = new WaitDialog(this);
		webView = (WebView) findViewById(R.id.wv);
		// The code is appended directly to the base URL with no separator, e.g. "djsm".
		webView.loadUrl(BaseRequest.explainUrl + businessCode);
		webView.setNetworkAvailable(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even an expired one, and
		// goes to the network only otherwise.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	    
		successButton = (Button) findViewById(R.id.success_confirm);
		successButton.setOnClickListener(this);
		
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.busi_name);
		// This sets the busi_name text view, separately from the title set through setTitleText in
		// showTitleAndLoading.
		if ("djsm".equals(businessCode)) {
			titleText.setText("兑奖说明");
		}
		webView.setWebViewClient(new ExplainWebViewClient(this));

	}

	private void showTitleAndLoading(){
		
		// 判断不同标志，显示不同的标题
		if (!TextUtils.isEmpty(businessCode)) {
			if ("djsm".equals(businessCode)) {
				setTitleText("兑奖说明");
				loadingDialog11.showWithMessage("正在加载兑奖说明");
			} else if (businessCode.startsWith("gg")) {
				setTitleText("公告详情");
				loadingDialog11.showWithMessage("正在加载公告详情");
			} else if ("noCardPay".equals(businessCode)) {
				setTitleText("服务协议");
				loadingDialog11.showWithMessage("正在加载服务协议");
			} else {
				setTitleText("业务说明");
				loadingDialog11.showWithMessage("正在加载业务说明");
			}
		}

		// Applied even when no dialog was shown, so the user can dismiss the loading dialog.
		loadingDialog11.setCancelable(true);
	}
	
	private void releaseWebView(){
		if(webView != null){
			// The page is stopped and its drawing cache dropped before destroy, all before
			// super.onDestroy runs.
			webView.stopLoading();
			webView.destroyDrawingCache();
			webView.destroy();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 传入视图，判断ID，执行不同的业务逻辑
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.success_confirm:// 成功确认
			finish();
			break;
		case R.id.back_btn:// 返回
			finish();
			break;
		case R.id.home_btn:
			startActivityReorder(new Intent(this,  IndexActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.additional_explain, R.layout.opr_title_bar,
				getString(R.string.trade_explain));
		ensureHelpers();
		showTitleAndLoading();
	}
	
	@Override
	protected void onDestroy() {
		LogUtils.info("ExplainActivity", "ExplainActivity onDestroy");
		releaseWebView();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back event (repeat count 0) finishes the screen and consumes the key;
		// held repeats and other keys go to the parent.
		if ((KeyEvent.KEYCODE_BACK == keyCode)
				&& (event.getRepeatCount() == 0)) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event); 
		}
		return result;
	}
}

/*
 * Base for screens that talk to the server. onCreate merges device and session fields into params,
 * subclasses add their own fields, and sendRequest passes the map to HttpClientHelper. Replies
 * come back through handleResponse or handleNetworkError. Code 0000 goes to the subclass's
 * onSuccess, code 5144 forces a new login, and other codes go to processResult, which either calls
 * a pay-mode callback or opens the failure screen and finishes. CountdownTask and CountdownHandler
 * share countdownTimer and countdownSeconds to run the SMS-code button countdown.
 */
package com.talvatia.sxf.http;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.activity.AbstractActivity;
import com.talvatia.sxf.activity.TransFailedActivity;
import com.talvatia.sxf.activity.UserLogonActivity;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.SystemUtil;
import com.talvatia.sxf.util.UserLocation;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public abstract class HttpRequestActivity extends AbstractActivity {

	protected HashMap params = new HashMap();
	protected RequestTag requestTag;
	protected String token;
	/**
	 * Each error result adds a suffix to this title, so it must be reset through setRequestInfo or
	 * setResultTitle before a new request; for example "转账" becomes "转账失败".
	 */
	private String resultTitle = "";// 结果数据的title

	/* 创建参数Map */
	protected HashMap buildCommonParams() {
		HashMap map = new HashMap();
		String id = "";
		// Tid falls back to an empty string when there is no session, and Lid carries the login id
		// only while the cookie is locked.
		if (SuiXinFuApplication.sessionId != null) {
			id = SuiXinFuApplication.sessionId;
		}
		map.put("Tid", id);

		String count = "";
		if (UserSession.isCookieLocked()) {
			count = UserSession.getLoginId();
		}
		map.put("Lid", count);
		map.put("Ver", SystemUtil.versionName);
		map.put("Rmk1", android.os.Build.MODEL);
		map.put("Rmk2", UserLocation.getInstance().getMobile());
		map.put("Rmk3", SystemUtil.getDeviceId2(this));
		map.put("Rmk4", android.os.Build.VERSION.RELEASE);
		return map;
	}

	/* 使用已保存的手机号码发送短信验证 */
	protected void requestWithSession() {
		requestSms(UserSession.getLoginId(), false);
	}

	/* 是否请求短信 */
	protected boolean isSmsRequest() {
		return RequestTag.TAG_SMS == requestTag;
	}

	/* 请求正常返回，由子类实现方法 */
	protected abstract void onSuccess(ResultMap map);

	/* 请求返回处理 */
	public void handleResponse(Response response) {
		dismissLoading();
		if ("0000".equals(response.getResult().get("Rcd").toString())) {
			onSuccess(response.getResult());
		} else if ("5144".equals(response.getResult().get("Rcd"))) {
			UserSession.setCookieLocked(false);
			startActivity(new Intent(this, UserLogonActivity.class));
		} else {
			String content = response.getResult().get("RDesc") == null ? "未知错误"
					: response.getResult().get("RDesc").toString();
			handleResult(content, response.getResult());
		}
	}

	/* 请求错误处理 */
	protected void handleResult(String content, ResultMap result) {
		processResult(content, result, PayMode.PAY_WITH_CARD);
	}

	/* 请求错误处理 */
	protected void processResult(String content, ResultMap result,
			PayMode payMode) {
		String rcd = result.get("Rcd").toString();
		// Codes that isValidInput accepts leave the activity open and go to the pay-mode callback
		// instead of the failure screen.
		if (isValidInput(rcd)) {
			if (PayMode.PAY_WITH_CARD == payMode) {
				showTransFailed(content, token);
			} else if (PayMode.PAY_NO_CARD == payMode) {
				onNoCardSuccess(content);
			}
			return;
		}
		Intent intent = new Intent(this, TransFailedActivity.class);
		Bundle bundle = new Bundle();

		// 特定返回码时标题追加“请求已受理”，否则追加“失败”
		if (isDemoCode(rcd)) {
			content = getString(R.string.trade_time_out);
			resultTitle = (resultTitle + "请求已受理");
		} else {
			resultTitle = (resultTitle + "失败");
		}

		bundle.putString("FAILED_INFO", content);
		bundle.putString("response_code", rcd);
		bundle.putString("result_title", resultTitle);
		intent.putExtras(bundle);

		startActivityReorder(intent);
		finish();
	}

	protected void onNoCardSuccess(String content) {
	}

	/* 发送短信 */
	protected void requestSms(String phoneNo, boolean statusFlag) {
		// While the cookie is locked, Lid already holds the login id from buildCommonParams, so
		// the phone number does not overwrite it.
		if (!UserSession.isCookieLocked()) {
			putParam("Lid", phoneNo);
		}
		putParam("Mno", phoneNo);
		putParam("Status", statusFlag ? "1" : "0");

		sendWithDialog("m12.do");
		// This must come after sending, because sendRequest sets the tag to TAG_NORMAL.
		requestTag = RequestTag.TAG_SMS;
	}

	protected void setRequestInfo(String token, String title) {
		this.token = token;
		this.resultTitle = title;
	}

	public final void putParam(String key, String value) {
		params.put(key, value);
	}

	protected void setResultTitle(String title) {
		resultTitle = title;
	}

	public void handleNetworkError(Response response) {
		dismissLoading();
		String count;
		// Code 0 gets a generic message; any other code, such as 404, is shown as "请求失败，错误代码:404".
		if(response.getCode()==0){
			count = "请求失败，网络不给力";
		}else{
			count = "请求失败，错误代码:"+response.getCode();
		}
		dialogHelper.showErrorDialog(count);
	}

	protected final void addParams(Map map) {
		params.putAll(map);
	}

	protected void sendWithDialog(String action) {
		sendRequest(action, true);
	}

	protected void sendSms(String phoneNo) {
		requestSms(phoneNo, false);
	}

	protected void showLoading(String loadingMsg) {
		// The dialog is created once and then reused; an empty or null message shows the dialog's
		// default text.
		if (loadingDialog == null) {
			loadingDialog = new WaitDialog(this);
		}
		if (TextUtils.isEmpty(loadingMsg)) {
			loadingDialog.show();
		} else {
			loadingDialog.showWithMessage(loadingMsg);
		}
	}

	/* 取消Dialog */
	protected void dismissLoading() {
		if (loadingDialog != null)
			loadingDialog.cancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (params == null) {
			params = new HashMap();
		}
		// Common keys overwrite any entries with the same name already in params.
		params.putAll(buildCommonParams());

	}
	
	Timer countdownTimer = null;
	// 倒计时剩余时间
	int countdownSeconds = 60;

	/* 倒计时控件 */
	protected void startCountdown(Button button) {
		if(countdownTimer == null){
			countdownTimer = new Timer();
		}

		// The task ticks every 1000 ms starting at once, so the button shows 60 straight away;
		// CountdownHandler cancels and nulls the timer at zero.
		countdownTimer.schedule(new CountdownTask(this, button), 0, 1000);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * button updates run there and not on the timer thread.
	 */
	Handler countdownHandler = new CountdownHandler(this);
	
	
	public void sendRequest(String url, boolean showLoading) {

		if (showLoading) {

			showLoading(null);
		}
		
		HttpClientHelper.request(url, 2, this.params, this, null);
		requestTag = RequestTag.TAG_NORMAL;
	}


}

/*
 * Base for card-less payment screens. loadArguments reads the transfer fields from argsBundle, and
 * initPinViews wires the PIN field and the underlined find-back-password link. Every network
 * result goes through processResult in PAY_NO_CARD mode. A failed payment shows a dialog whose
 * retry button calls quickPay again with the stored code, amount and card number. The
 * findPassRequested flag links a click on the link to the later onSuccess call, so only a
 * successful SMS request started by that click opens FindBackPassActivity.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.activity.pay.SxfBundle;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.http.HttpRequestActivity;
import com.talvatia.sxf.http.PayMode;
import com.talvatia.sxf.http.ResultMap;
import com.talvatia.sxf.request.QuickPayCallback;
import com.talvatia.sxf.request.TransactionNavigator;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.view.PromptEditText;

public abstract class AbsNoCardPayActivity extends HttpRequestActivity {
	/**
	 * The five transfer fields are filled only by loadArguments and stay null when argsBundle is
	 * null, so argsBundle must be set before loadArguments runs.
	 */
	protected String transferMoney;
	protected String transferToCardNo;
	protected String transferCode;
	protected String transferOssn;
	protected String transferDate;

	protected TextView findBackPassView;
	protected PromptEditText pinInput;
	protected Bundle argsBundle;
	protected SxfBundle requestBundle;
	private boolean findPassRequested = false;

	/**
	 * Built with the activity and handed to every quickPay call made by launchPayment.
	 */
	private QuickPayCallback payCallback = new NoCardPayCallback(this);

	@Override
	protected void handleResult(String responseBody, ResultMap resultMap) {
		// Passes PAY_NO_CARD so the shared result handling treats the answer as a card-less
		// payment.
		super.processResult(responseBody, resultMap, PayMode.PAY_NO_CARD);
	}

	protected void initPinViews() {
		pinInput = (PromptEditText) findViewById(R.id.pin);
		pinInput.setPromptText(R.string.talvatia_acc_pay_pwd);
		// 32 is the same upper bound the password-length check in AbstractTalvatiaAccPayActivity
		// allows (6 to 32).
		pinInput.setMaxLength(32);
		pinInput.setPassword(true);
		pinInput.setHint(R.string.please_input_pin);
		findBackPassView = (TextView) findViewById(R.id.find_back_pay_pass);
		findBackPassView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		findBackPassView.setOnClickListener(this);
		bindNavButtons();
	}

	protected void loadArguments() {
		if (argsBundle != null) {
			transferMoney = argsBundle.getString("transfer_money");
			transferToCardNo = argsBundle.getString("transfer_to_card_no");
			transferDate = argsBundle.getString("transfer_date");
			transferOssn = argsBundle.getString("transfer_ossn");
			transferCode = argsBundle.getString("transfer_code");
			// The key must match, spelling included, the one the starting screen used, or
			// requestBundle stays null.
			requestBundle = (SxfBundle) argsBundle.getParcelable("request_bundel");
		}
	}

	@Override
	public void onClick(View view) {
		// Cleared on every click, so a success after any other request never opens the find-back
		// screen.
		findPassRequested = false;
		super.onClick(view);
		switch (view.getId()) {
		case R.id.find_back_pay_pass:
			requestWithSession();
			// Set only after the request is sent, and only for the find-back link.
			findPassRequested = true;
			break;
		}
	}

	@Override
	protected void onSuccess(ResultMap resultMap) {
		// Both conditions are needed: a successful SMS request alone is not enough unless the last
		// click was the find-back link.
		if (isSmsRequest() && findPassRequested) {
			Intent intent = new Intent(this, FindBackPassActivity.class);
			intent.putExtra("receive_phone", UserSession.getLoginId());
			intent.putExtra("find_pas_type", "1");
			startActivity(intent);
		}
	}

	@Override
	protected void onNoCardSuccess(String result) {
		MessageDialogHelper messageDialogHelper = new MessageDialogHelper(this);
		// The dialog can't be dismissed by tapping outside; the second button returns to the index
		// and the first retries through launchPayment.
		messageDialogHelper.createDialog().setButtonCount(2).setDismissible(false).setTitleRes(R.string.trans_fail)
				.setSecondButtonText("返回首页").setFirstButtonText("重新支付").setContentText(result)
				.setSecondButtonListener(new NoCardPayIndexClickListener(this, messageDialogHelper))
				.setFirstButtonListener(new AbsNoCardPayClickListener(this, messageDialogHelper)).show();
		// The PIN is cleared so a retry needs it typed again.
		pinInput.setText("");
	}

	/* Reached by the retry button of the failure dialog. */
	static void launchPayment(AbsNoCardPayActivity activity) {
		// Static so a listener class in this package can reach the private instance method.
		activity.launchPayment();
	}

	private final void launchPayment() {
		// Uses the fields loaded by loadArguments; if they were never loaded, quickPay receives
		// nulls.
		TransactionNavigator.quickPay(transferCode, transferMoney, transferToCardNo, payCallback);
		loadingDialog.show();
	}
}

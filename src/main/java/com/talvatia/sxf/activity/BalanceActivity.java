/*
 * Runs a bank card balance query. onResume loads the card data from the launching intent's extras
 * into balanceService and the views, and the user enters a PIN. onClick then either submits at
 * once or hands the PIN to a background encryption task first. queryBalance fills the remaining
 * request fields and submits, with balanceListener set on the service in ensureHelpers.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.OrderPaymentRequest;
import com.talvatia.sxf.request.ThreeFieldCallback;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.plugin.PaymentResultListener;
import com.talvatia.sxf.plugin.PhoneGapPlugin;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.ResultCallback;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.pinboard.PromptPinEditText;

public class BalanceActivity extends AbstractActivity implements OnClickListener{

	 TextView cardFromView;
	 PromptEditText cardNoView;
	 
	private PromptPinEditText pinInput;


	private OrderPaymentRequest balanceService = new OrderPaymentRequest();
	private boolean balanceQueried = false;
	private boolean submitting = false;
	WaitDialog loadingDialog7;
	private String oldCardNo = "";

	private Button backButton;
	private Button homeButton;

	private ThreeFieldCallback balanceListener = new BalancePaymentCallback(
					BalanceActivity.this);
	private ResultCallback encryptCallback = new BalanceResultCallback(
					BalanceActivity.this);


	/**
	 * Static, so the value set by setupPhoneGap is shared by every instance of this activity.
	 */
	static boolean usePhoneGap = false;
	PaymentResultListener phoneGapPlugin;

	/**
	 * Depends only on oldCardNo, which onResume assigns from the extras just before this call.
	 */
	private void setupPhoneGap(String responseCode) {
		if (TextUtils.isEmpty(oldCardNo)) {
			usePhoneGap = false;
		} else {
			phoneGapPlugin = new PhoneGapPlugin();
			usePhoneGap = true;
		}
	}

	private void bindButtons() {
		Button nextButton = (Button) findViewById(R.id.balance_next);
		nextButton.setOnClickListener(this);
	}

	public void ensureHelpers() {
		loadingDialog7 = new WaitDialog(this);

		cardNoView = (PromptEditText) findViewById(R.id.balance_card_no);
		cardNoView.setPromptText(R.string.bank_card_number);
		cardNoView.setHint(R.string.please_msr);
		cardNoView.setEditable(false);
		cardNoView.setInputType(InputType.TYPE_NULL);
		
		
		cardFromView = (TextView) findViewById(R.id.card_from);

		pinInput = (PromptPinEditText) findViewById(R.id.balance_input_password);
		pinInput.setPromptText(R.string.bank_card_pin);
		pinInput.setMaxLength(6);
		pinInput.setPassword(true);
		pinInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pinInput.setHint(R.string.click_here_input_pass);

		balanceService.setCallback(balanceListener);

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
	}

	/**
	 * Marks the balance as queried and clears submitting right before submitting. The terminal id
	 * is set only when a session id exists. The login id is sent only while the cookie is locked,
	 * otherwise "".
	 */
	public void queryBalance(String accountNo) {
		this.balanceQueried = true;

		balanceService.setOkey(normalizeText(accountNo));
		if (SuiXinFuApplication.sessionId != null) {
			balanceService.setTid(SuiXinFuApplication.sessionId);
		}
		if (UserSession.isCookieLocked()) {
			balanceService.setLid(UserSession.getLoginId());
		} else {
			balanceService.setLid("");
		}
		balanceService.setVersion(balanceService.getAppVersion());
		balanceService.setOkType(SuiXinFuApplication.getAppType());
		loadingDialog7.setMessage("正在通讯中，请稍候");
		this.submitting = false;
		balanceService.submit();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.balance_next:
				// pinInput is configured with a six-character limit in ensureHelpers, so the
				// length here is 0, 1 to 5, or 6.
				int iLen = this.pinInput.getText().length();

				// An empty PIN sends format code 99 and submits right away. A length of 4, for
				// example, falls into the next branch, which only shows the length error and
				// leaves balanceService untouched.
				if (iLen == 0) {
					this.balanceService.setOkFormat("99");
					queryBalance("");
				} else if (iLen < 6) {
					dialogHelper.showErrorDialog(getString(R.string
									.password_length_error));
					return;
				} else {
					// A six-character PIN switches the format code to 13 and goes to
					// BackgroundWorker with encryptCallback, so nothing is submitted from this
					// branch. The loading dialog stays up in the meantime.
					this.balanceService.setOkFormat("13");
					String pwd = this.pinInput.getText().toString();
					loadingDialog7.showWithMessage(getString(R.string
									.load_encryption));
					BackgroundWorker.getInstance().submit(encryptCallback, pwd);
				}
				break;
			case R.id.back_btn:
				finish();
				break;
			case R.id.home_btn:
				startActivityReorder(new Intent(BalanceActivity.this,
								IndexActivity.class));
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.titleResId = R.string.balance_title;
		setupTitleBar(R.layout.balance, R.layout.opr_title_bar,
						getString(R.string.balance_title));

		this.ensureHelpers();
		this.bindButtons();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Guards against both a missing intent and missing extras; with no bundle the request
		// fields keep their previous values.
		Bundle bundle = (getIntent() == null) ? (null) : (getIntent().getExtras());
		if (bundle != null) {
			String deviceTLV = bundle.getString("roolOutMsr");
			String responseCode = bundle.getString("roolOutPan");
			// oldCardNo must be assigned before setupPhoneGap, which decides from it whether the
			// PhoneGap plugin is used.
			oldCardNo = bundle.getString("old_card_no");
			setupPhoneGap(responseCode);
			// The same roolOutPan value fills the order number, the card-source lookup and the
			// card number field.
			this.balanceService.setOrderNo(responseCode);
			bindTransRecordById(cardFromView, responseCode);
			this.balanceService.setO23Code(deviceTLV);
			this.cardNoView.setText(responseCode);
			this.balanceService.setSession(bundle.getString("transfer_ossn"));
			this.balanceService.setRequestDate(bundle
							.getString("transfer_date"));
		}
		this.pinInput.requestFocus();
		MenuConfig.tag = "Yishuabao";
		super.onResume();
	}

	

}

/*
 * Final screen of a loan repayment. onResume copies the debit card, loan id, amount, serial number
 * and date from the launching intent into a shared PaymentRequest. Tapping confirm runs submitPin,
 * which checks the PIN and passes it to a background worker through pinEncryptCallback.
 * submitTransfer fills in the session, amount and merchant fields and submits the request; its
 * result goes to paymentListener, which initViews attaches to the request.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.PaymentCallback;
import com.talvatia.sxf.request.PaymentRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.ResultCallback;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.pinboard.PromptPinEditText;

public class LoanRefundConfirmActivity extends AbstractActivity implements View.OnClickListener {
	
	static final String TAG = LoanRefundConfirmActivity.class.getName();
	
	private PromptEditText bankCardNoInput;

	private Button backButton, confirmButton, homeButton;
	private PromptPinEditText pinInput;
	private TextView cardFromText;
	private Bundle extras;
	private String loanId;
	String loanAmount;

	/**
	 * The one request object collects fields from onResume, submitPin and submitTransfer, so the
	 * order in which these run decides what is sent.
	 */
	private PaymentRequest paymentRequest = new PaymentRequest();
	PaymentCallback paymentListener = new LoanRefundConfirmCallback(this);
	
	private ResultCallback pinEncryptCallback = new LoanRefundCheckCallback(this);
	WaitDialog loadingDialog13;

	private void initViews() {
		loadingDialog13 = new WaitDialog(this);
		dialogHelper = new MessageDialogHelper(this);
		
		bankCardNoInput = (PromptEditText) findViewById(R.id.bank_card_no);
		bankCardNoInput.setPromptText(R.string.bank_card_number);
		bankCardNoInput.setHint(R.string.please_msr);
		bankCardNoInput.setEditable(false);
		bankCardNoInput.setOnClickListener(LoanRefundConfirmActivity.this);
		// TYPE_NULL plus setEditable(false) keeps the soft keyboard from opening; the card number
		// only comes from the intent extras.
		bankCardNoInput.setInputType(InputType.TYPE_NULL);
		
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(LoanRefundConfirmActivity.this);
		
		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(LoanRefundConfirmActivity.this);
		
		cardFromText = (TextView) findViewById(R.id.card_from);
		
		pinInput = (PromptPinEditText) findViewById(R.id.pin);
		pinInput.setPromptText(R.string.bank_card_pin);
		pinInput.setMaxLength(6);
		pinInput.setPassword(true);
		pinInput.setHint(R.string.please_input_pin);
		
		confirmButton = (Button) findViewById(R.id.confirm_order);
		confirmButton.setOnClickListener(LoanRefundConfirmActivity.this);
		
		paymentRequest.setCallback(paymentListener);
	}
	
	private void submitPin() {
		// The PIN length picks the path. With 0 digits the out-key format becomes 99 and the
		// 6-to-6 length check still runs. With 1 to 5 digits an error dialog is shown and nothing
		// is sent. With 6 digits the check passes, the format switches to 13 and encryption
		// starts.
		int pinlen = pinInput.getText().length();
		if (pinlen == 0) {
			paymentRequest.setOutKeyFormat("99");
		} else if (pinlen < 6) {
			dialogHelper.showErrorDialog(getString(R.string.password_length_error));
			return;
		}

		boolean valid = InputValidator.checkLengthRange(pinInput.getText(),"密码为6位数字", 6, 6, dialogHelper);
		
		if (!valid) {
			// A rejected PIN is cleared so the user has to type it again from scratch.
			pinInput.setText("");
		} else {
			paymentRequest.setOutKeyFormat("13");
			String pin = pinInput.getText().toString();
			loadingDialog13.showWithMessage(getString(R.string.load_encryption));
			// Encryption runs off the UI thread. The wait dialog shown just before stays up until
			// the request finishes.
			BackgroundWorker.getInstance().submit(pinEncryptCallback, pin);
		}
	}
	protected void submitTransfer(String pin) {
		// normalizeText is applied to the PIN value before it is stored as the out key.
		paymentRequest.setOutKey(normalizeText(pin));
		if (SuiXinFuApplication.sessionId != null) {
			paymentRequest.setTerminalId(SuiXinFuApplication.sessionId);
		}
		// The login id is sent only while the session cookie is locked; otherwise an empty id is
		// sent.
		if (UserSession.isCookieLocked()) {
			paymentRequest.setLoginId(UserSession.getLoginId());
		} else {
			paymentRequest.setLoginId("");
		}

		paymentRequest.setVersion(paymentRequest.getAppVersion());
		// loanAmount and loanId are set only in onResume from the intent extras. Without those
		// extras they stay null when the request is submitted.
		paymentRequest.setAmount(loanAmount);
		paymentRequest.setMerchantNo(loanId);

		paymentRequest.setOutKeyType(SuiXinFuApplication.getAppType());

		loadingDialog13.setMessage("正在通讯中，请稍候");
		// paused is reset before submitting, presumably so the callback's result is not treated as
		// arriving while the screen is paused.
		paused = false;
		paymentRequest.submit();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_order:
			submitPin();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.home_btn:
			Intent intent = new Intent(this, IndexActivity.class);
			startActivityReorder(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.game_recharge_payoff, R.layout.opr_title_bar, getString(R.string.loan_refund));
		initViews();
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "LoanRefundConfirmActivity";
		
		// Extras are read again on every resume, so the request fields and card text always follow
		// the current intent.
		extras = this.getIntent().getExtras();
		if (extras != null) {
			String outMsr = extras.getString("roolOutMsr");
			String outPan = extras.getString("roolOutPan");
			paymentRequest.setOutNo(outPan);// 扣款卡号
			paymentRequest.setOutBankCode(outMsr);

			// The same card number fills both the card-source label and the read-only card field.
			bindTransRecordById(cardFromText, outPan);
			bankCardNoInput.setText(outPan);

			loanId = extras.getString("loan_id");
			loanAmount = extras.getString("loan_amt");
			paymentRequest.setSerialNo(extras.getString("transfer_ossn"));
			paymentRequest.setRequestDate(extras.getString("transfer_date"));
		}
		
		pinInput.requestFocus();
		super.onResume();
	}

}

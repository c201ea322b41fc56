/*
 * Confirms a mobile phone top-up paid by bank card. onResume reads the swiped card, the phone
 * number and the amount from the launching Intent, shows a two-line summary and loads the card
 * data into mobileRequest. The confirm button runs submitPayment, which checks the PIN, sets the
 * PIN flag and hands the PIN to BackgroundWorker with encryptCallback. sendRequest adds phone,
 * amount, session and device data and sends, with requestListener attached in initViews.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.util.SystemUtil;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.trans.MobileRequest;
import com.talvatia.sxf.trans.TransListener;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.ResultCallback;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.pinboard.PromptPinEditText;

/**  
 * 手机充值转账界面
 *  
 */
public class MobileRechargeConfirmActivity extends AbstractActivity implements
		View.OnClickListener {

	static final String mobileClassName = MobileRechargeActivity.class.getName();

	PromptEditText cardNoEditText;

	PromptPinEditText pinEditText;

	private Button backButton;

	private Button homeButton;

	private TextView cardFromView;

	private Button confirmButton;

	private MessageDialogHelper messageHelper;

	private Bundle extras;
	
	SharedPreferences historyPrefs;

	WaitDialog progressDialog;
	
	/**
	 * 充值信息展示
	 */
	private TextView orderInfoView;

	/**
	 * 充值手机号
	 */
	String phoneNumber;
	
	/**
	 * 充值金额
	 */
	String phoneMoney;

	/**
	 * One request object serves the whole activity, so the card and transfer values from onResume
	 * stay on it until sendRequest sends.
	 */
	MobileRequest mobileRequest = new MobileRequest();

	private boolean requestSent = false;

	/**
	 * Public, built with this activity before onCreate runs and attached to mobileRequest in
	 * initViews.
	 */
	public TransListener requestListener = new MobileRequestListenerImpl(
			this);

	private ResultCallback encryptCallback = new MobileEncryptCallbackImpl(this);

	private void initViews() {
		progressDialog = new WaitDialog(this);
		messageHelper = new MessageDialogHelper(this);
		orderInfoView = (TextView) this.findViewById(R.id.order_info);
		// init card no
		cardNoEditText = (PromptEditText) this.findViewById(R.id.bank_card_no);
		cardNoEditText.setPromptText(R.string.bank_card_number);
		cardNoEditText.setHint(R.string.please_msr);
		cardNoEditText.setEditable(false);
		cardNoEditText.setOnClickListener(this);

		// TYPE_NULL with setEditable(false) keeps a keyboard from editing the card number, which
		// comes only from the swipe result.
		cardNoEditText.setInputType(InputType.TYPE_NULL);
		backButton = (Button) this.findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		homeButton = (Button) this.findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
		// init fromCard
		cardFromView = (TextView) this.findViewById(R.id.card_from);
		// init payoff
		pinEditText = (PromptPinEditText) this.findViewById(R.id.pin);
		pinEditText.setPromptText(R.string.bank_card_pin);
		pinEditText.setMaxLength(6);
		pinEditText.setPassword(true);
		pinEditText.setHint(R.string.please_input_pin);
		confirmButton = (Button) this.findViewById(R.id.confirm_order);
		confirmButton.setOnClickListener(this);
		
		// init request listener
		mobileRequest.setListener(requestListener);
		// operable is a static field on AbstractActivity, shared with every activity; sendRequest
		// sets it false just before send.
		AbstractActivity.operable = true;
	}

	/**
	 * 交易提交
	 */
	private void submitPayment() {
		String pinBlok = "";
		int pwdLength = pinEditText.getText().length();
		// An empty PIN sets flag "99" but does not return, so it still reaches the 6-to-6 check
		// below; 1 to 5 characters stop here with an error.
		if (pwdLength == 0) {
			mobileRequest.setPinFlag("99");
		} else if (pwdLength < 6) {
			messageHelper.showError(getString(R.string.password_length_error));
			return;
		}
		// 页面数据合法性检查：通过返回true, 否则提示错误信息并返回false
		if (!InputValidator.checkLengthRange(pinEditText.getText(), "密码为6位数字",
				6, 6, messageHelper)) {
			pinEditText.setText("");
			return;
		} else {
			// Only a six-character PIN that passes the check gets here. For example, "654321" is
			// flagged "13" and handed to BackgroundWorker with encryptCallback.
			mobileRequest.setPinFlag("13");
			pinBlok = pinEditText.getText().toString();
			// 提示操作 （初始化并显示）
			progressDialog.showLoading(getString(R.string.load_encryption));
			BackgroundWorker.getInstance().submit(encryptCallback, pinBlok);
		}
	}

	/**
	 * 组装报文发送请求
	 */
	protected void sendRequest(String pinBlock) {
		// Nothing in this class calls sendRequest; the PIN block it receives is passed through
		// convertPin before it is stored.
		requestSent = true;
		mobileRequest.setPinBlock(convertPin(pinBlock));
		if (SystemUtil.getDeviceInfo() != null) {
			mobileRequest.setDeviceInfo(SystemUtil.getDeviceInfo());
		}
		// When nobody is logged in, the login mobile is set to an empty string rather than left
		// unset.
		if (UserSession.isLoggedIn()) {
			mobileRequest.setLoginMobile(UserSession.getLoginId());
		} else {
			mobileRequest.setLoginMobile("");
		}

		mobileRequest.setMacKey(mobileRequest.generateMacKey());

		mobileRequest.setNetworkType("1");

		// 充值手机号码
		mobileRequest.setPhoneNumber(phoneNumber);
		// 充值金额
		String phoneMoneyText = phoneMoney;
		mobileRequest.setAmount(phoneMoneyText);
		mobileRequest.setDeviceId(SystemUtil.getDeviceId2(SuiXinFuApplication.appContext));
		// 发送请求
		progressDialog.showProgress("正在通讯中，请稍候");
		// Turns the shared flag off just before send; nothing in this class turns it back on.
		AbstractActivity.operable = false;
		mobileRequest.send();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.confirm_order:
			submitPayment();
			break;
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.home_btn:
			intent = new Intent(this, IndexActivity.class);
			jumpTo(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses its own phone_recharge_payoff layout, which must provide every view id that
		// initViews looks up.
		setContentLayout(R.layout.phone_recharge_payoff, R.layout.opr_title_bar, getString(R.string.msr_page));
		initViews();
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "MobileRechargeConfirmActivity";
		// Mode 0 is Context.MODE_PRIVATE; the preferences are reopened on each resume.
		historyPrefs = this.getSharedPreferences("mobile_recharge_history", 0);
		// 获取传递的参数：刷卡解析的结果
		extras = this.getIntent().getExtras();
		if (extras != null) {
			String track2 = extras.getString("roolOutMsr");
			String pan = extras.getString("roolOutPan");
			mobileRequest.setCardNo(pan);
			mobileRequest.setTrackData(track2);
			showCardFrom(cardFromView, pan);
			cardNoEditText.setText(pan);
			phoneMoney = extras.getString("edlta_phone_money");
			phoneNumber = extras.getString("edlta_phone_number");
			StringBuilder sb = new StringBuilder();
			// Two lines: the phone number, then the amount formatted by
			// InputValidator.formatAmount.
			sb.append(getString(R.string.delta_phone_number))
			.append(phoneNumber)
			.append("\n")
			.append(getString(R.string.recharge_money))
			.append(InputValidator.formatAmount(phoneMoney));
			orderInfoView.setText(sb.toString());
			mobileRequest.setTransferSsn(extras.getString("transfer_ossn"));
			mobileRequest.setTransferDate(extras.getString("transfer_date"));
		}
		
		pinEditText.requestFocus();
		super.onResume();
	}
}

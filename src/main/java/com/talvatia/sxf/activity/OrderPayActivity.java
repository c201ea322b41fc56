/*
 * Front-desk order payment form that collects an order number twice, an amount and a phone number,
 * then hands off to BaseTransActivity's transaction flow. The confirm button runs checkInput, then
 * checkNetwork, then startTransaction. initTransParams and buildConfirmExtras override base-class
 * methods: one sets the transaction code, amount and merchant serial from the form, the other
 * builds the Bundle with the order values, a formatted summary and OrderPayConfirmActivity as
 * from_activity. onResume pre-fills the phone for a logged-in user and sets transCode and
 * titleResId before super.onResume.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talvatia.sxf.R;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.view.PromptAmountEditText;
import com.talvatia.sxf.view.PromptCardEditText;
import com.talvatia.sxf.view.PromptEditText;

/**
 * 前台收银台
 * 
 */
public class OrderPayActivity extends BaseTransActivity implements
		View.OnClickListener {

	private Button homeButton;
	private MessageDialogHelper messageHelper;
	/**
	 * 订单号码
	 */
	private PromptCardEditText orderNoEditText;
	/**
	 * 订单确认号码
	 */
	private PromptCardEditText orderNoConfirmEditText;
	/**
	 * 订单金额
	 */
	private PromptAmountEditText amountEditText;
	/**
	 * 手机号码
	 */
	private PromptEditText phoneEditText;

	private Button confirmButton;

	private Button backButton;

	private void initViews() {
		messageHelper = new MessageDialogHelper(this);
		progressDialog = new WaitDialog(this);
		
		orderNoEditText = (PromptCardEditText) findViewById(R.id.order_pay_no);
		// Forty is also the upper bound checkInput uses for both order number fields, whose lower
		// bound is 10.
		orderNoEditText.setMaxLength(40);
		orderNoEditText.setInputType(100);
		orderNoEditText.setLabel(R.string.order_pay_no);
		orderNoEditText.setHint(R.string.click_here_input_order_pay_no);
		
		orderNoConfirmEditText = (PromptCardEditText) findViewById(R.id.order_pay_no_ok);
		orderNoConfirmEditText.setMaxLength(40);
		orderNoConfirmEditText.setInputType(100);
		orderNoConfirmEditText.setLabel(R.string.order_pay_no_ok);
		orderNoConfirmEditText.setHint(R.string.click_here_input_order_pay_no_ok);
		
		amountEditText = (PromptAmountEditText) findViewById(R.id.input_order_pay_money);
		amountEditText.setText(R.string.order_pay_money);
		amountEditText.setInputType(100);
		
		phoneEditText = (PromptEditText) findViewById(R.id.order_pay_phone);
		// Eleven is also the exact length checkInput demands for the phone number.
		phoneEditText.setMaxLength(11);
		phoneEditText.setPromptText(R.string.phone_number);
		phoneEditText.setInputType(100);
		phoneEditText.setHint(R.string.click_here_input_phone);
		phoneEditText.setImeHide(true);
		
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		
		homeButton = (Button) this.findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
		
		confirmButton = (Button) findViewById(R.id.order_pay_bt_ok);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * 输入检查
	 */
	private boolean checkInput() {
		// flag starts false, so any failed check, or a failed checkAgreement, ends with false.
		boolean flag = false;
		// Checks run in order, and the first failure shows a message and takes focus, so later
		// checks are skipped. checkAgreement runs only once every field check has passed.
		if (!InputValidator.checkLengthRange(orderNoEditText.getText(), "订单号码",
				10, 40, messageHelper)) {
			orderNoEditText.requestFocus();
		} else if (!InputValidator.checkLengthRange(orderNoConfirmEditText.getText(),
				"确认订单号码", 10, 40, messageHelper)) {
			orderNoConfirmEditText.requestFocus();
		} else if (!orderNoConfirmEditText.getText().toString()
				.equals(orderNoEditText.getText().toString())) {
			messageHelper.showMessage(2, "两次输入的订单号码不一致，请重新输入");
			orderNoEditText.requestFocus();
		} else if (!InputValidator.isNotEmpty(amountEditText
				.getText())) {
			messageHelper.showMessage(2, "订单金额不能为空");
			amountEditText.requestFocus();
		} else if (Integer.parseInt(amountEditText.getText().toString()) > 50000) {
			messageHelper.showError("单笔订单限额500元");
			amountEditText.requestFocus();
		} else if (!InputValidator.checkLength(phoneEditText.getText(),
				"手机号码", 11, messageHelper)) {
			phoneEditText.requestFocus();
		} else if (checkAgreement()) {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void initTransParams() {
		// "b11" must stay equal to transCode set in onResume.
		transCode = "b11";
		// The amount goes on as raw text, in the same hundredths units that checkInput limits.
		transAmount = amountEditText.getText().toString();
		merchantSsn = orderNoEditText.getText().toString();
	}

	@Override
	protected void buildConfirmExtras() {
		// order_pay_detail is filled with four values in this order: order number, formatted
		// amount, phone and formatted remark, where remark is a field of the base class.
		String orderInfo = String.format(getString(R.string.order_pay_detail), 
				orderNoEditText.getText().toString(),
				InputValidator.formatAmount(amountEditText.getText()
						.toString()), phoneEditText.getText().toString(),
						InputValidator.formatAmount(remark));
		// A new Bundle replaces any earlier extras each time this runs, so only the values below
		// are passed on.
		extras = new Bundle();
		extras.putString("order_no", orderNoEditText.getText().toString());
		extras.putString("order_money", amountEditText.getText().toString());
		extras.putString("order_phone", phoneEditText.getText().toString());
		extras.putString("from_activity", OrderPayConfirmActivity.class.getName());
		extras.putString("trans_order_info_str", orderInfo);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.home_btn:
			intent = new Intent(this, IndexActivity.class);
			jumpTo(intent);
			break;
		case R.id.order_pay_bt_ok:
			// startTransaction runs only when both checkInput and checkNetwork pass.
			if (checkInput()) {
				if (checkNetwork()) {
					startTransaction();
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.order_pay, R.layout.opr_title_bar,
				getString(R.string.order_pay));
		initViews();
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "OrderPayActivity";
		// 已经登陆自动填写该字段
		if (UserSession.isLoggedIn()) {
			phoneEditText.setText(UserSession.getLoginId());
		}
		// transCode and titleResId are set before super.onResume runs; transCode matches the value
		// in initTransParams.
		transCode = "b11";
		titleResId = R.string.order_pay;
		super.onResume();
	}

}

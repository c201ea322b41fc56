/*
 * Collects a phone number, its repeat and an amount for a recharge-code payment, then starts the
 * transaction through BaseTransActivity. onCreate builds the views and prefills both phone fields,
 * using the login id when a user is logged in. On next, validateInput, checkNetwork and
 * startTransaction run in that order. The overridden hooks initTransParams and buildConfirmExtras
 * supply the transaction code, the amount and the phone, and they build the Bundle whose keys
 * RechargeCodePayConfirmActivity reads.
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
import com.talvatia.sxf.view.PromptAutoEditText;
import com.talvatia.sxf.view.PromptEditText;

public class RechargeCodePayActivity extends BaseTransActivity implements
		View.OnClickListener {
			
	private MessageDialogHelper messageHelper;
	private PromptAmountEditText amountEdit;
	private PromptAutoEditText phoneEdit;
	private PromptEditText phoneConfirmEdit;
	private Button nextButton;

	private void initViews() {
		messageHelper = new MessageDialogHelper(this);
		progressDialog = new WaitDialog(this);
		amountEdit = (PromptAmountEditText) findViewById(R.id.code_pay_money);
		amountEdit.setText(R.string.code_pay_money);
		phoneEdit = (PromptAutoEditText) findViewById(R.id.code_pay_phone);
		phoneEdit.setHint(R.string.click_here_input_phone);
		phoneEdit.setInputType(100);
		phoneEdit.setPromptText(R.string.phone_number);
		phoneEdit.setImeHide(true);

		phoneConfirmEdit = (PromptEditText) findViewById(R.id.code_pay_phone_confirm);
		phoneConfirmEdit.setHint(R.string.please_comfirm_phone_no);
		phoneConfirmEdit.setInputType(100);
		phoneConfirmEdit.setPromptText(R.string.again_phone_number);
		phoneConfirmEdit.setImeHide(true);
		// The repeat field is capped at 11 characters, the length validateInput requires for both
		// numbers.
		phoneConfirmEdit.setMaxLength(11);
		nextButton = (Button) findViewById(R.id.code_pay_bt_next);
		nextButton.setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.home_btn).setOnClickListener(this);		
	}

	private void fillPhoneFields(){		
		// fillDropDown loads the phone field's suggestions, and the repeat field then copies
		// whatever the phone field holds.
		InputValidator.fillDropDown(this, "09", phoneEdit);
		phoneConfirmEdit.setText(phoneEdit.getText().toString());
		// A logged-in user's login id overrides both fields, so they start out equal and pass the
		// match check.
		if(UserSession.isLoggedIn()){
			phoneEdit.setText(UserSession.getLoginId());
			phoneConfirmEdit.setText(UserSession.getLoginId());
		}
	}
	
	/**
	 * Checks run in order, and the first failure shows its message and focuses its field. Returns
	 * true only when every check passes, including checkAgreement.
	 */
	private boolean validateInput(){
		if(!InputValidator.checkLength(phoneEdit.getText(), "手机号码", 11, messageHelper)){
			phoneEdit.requestFocus();
		}else if(!InputValidator.checkLength(phoneConfirmEdit.getText(), "确认手机号码", 11, messageHelper)){
			phoneConfirmEdit.requestFocus();
		}
		else if(!phoneConfirmEdit.getText().toString().equals(phoneEdit.getText().toString())){
			// A mismatch shows an error but moves focus to neither field.
			messageHelper.showError("两次输入的手机号码不一致");
		}
		else if(!InputValidator.isNotEmpty(amountEdit.getText())){
			messageHelper.showMessage(2, "充值金额不能为空");
			amountEdit.requestFocus();
		}
		// the amount is in fen, so 50000 is the 500 yuan limit per recharge
		else if(Integer.parseInt(amountEdit.getText().toString())>50000){
			messageHelper.showError("单笔充值限额500元");
			amountEdit.requestFocus();
		}
		else if(this.checkAgreement())
			return true;
		return false;
	}
	@Override
	protected void initTransParams() {
		// The same code is also set in onResume; merchantSsn carries the phone number and
		// transAmount the raw amount text.
		transCode = "b10";
		transAmount = amountEdit.getText().toString();
		merchantSsn = phoneEdit.getText().toString();
	}

	@Override
	protected void buildConfirmExtras() {
		// remark is the inherited fee value; it is formatted for the detail text but stored raw
		// under chargeSale.
		String amount = InputValidator.formatAmount(amountEdit.getText().toString());
		String transFeeStr = InputValidator.formatAmount(remark);
		String detail = String.format(
				getString(R.string.code_pay_detail), amount,
				phoneEdit.getText().toString(), transFeeStr);
		// A fresh Bundle replaces any earlier one on each call. Its recharge_code_pay_phone,
		// recharge_code_pay_money and chargeSale keys are the ones
		// RechargeCodePayConfirmActivity.onResume reads.
		extras = new Bundle();
		extras.putString("recharge_code_pay_phone", phoneEdit
				.getText().toString());
		extras.putString("recharge_code_pay_money", amountEdit
				.getText().toString());

		extras.putString("chargeSale", remark);
		extras.putString("from_activity",
				RechargeCodePayConfirmActivity.class.getName());
		extras.putString("trans_order_info_str", detail);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.home_btn:
			startPage(new Intent(this, IndexActivity.class));
			break;
		case R.id.code_pay_bt_next:
			// Input is validated before the network is checked, and startTransaction runs only when both
			// pass.
			if(validateInput())
				if(checkNetwork())startTransaction();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.recharge_code_pay, R.layout.opr_title_bar,
				getString(R.string.recharge_code_pay));
		initViews();
		// fillPhoneFields must follow initViews, because it uses phoneEdit and phoneConfirmEdit,
		// which are null until initViews finds them.
		fillPhoneFields();
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "RechargeCodePayActivity";
		// transCode and titleResId are set before super.onResume, so the base class sees this
		// screen's values when it resumes.
		transCode = "b10";
		titleResId = R.string.recharge_code_pay;
		super.onResume();
	}
}

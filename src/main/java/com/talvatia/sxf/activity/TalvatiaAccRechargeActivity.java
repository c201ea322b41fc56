/*
 * Collects an amount for topping up the signed-in user's account. The name and account fields are
 * filled from UserSession and locked, and the next button runs startDeviceCheck. That check
 * requires the agreement box to be ticked and a valid amount before it calls submitQuery from
 * QueryFeeActivity. The ensureHelpers and getBatteryText overrides pass the base class the
 * transaction type, amount and target account, and also a summary string and the Amt value for the
 * request.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.view.PromptAmountEditText;
import com.talvatia.sxf.view.PromptAutoEditText;
import com.talvatia.sxf.view.PromptEditText;

public class TalvatiaAccRechargeActivity extends QueryFeeActivity implements OnClickListener {
	private PromptAutoEditText nameEdit;

	private PromptEditText accNoEdit;

	private TextView tipText;

	private MessageDialogHelper dialog;

	private PromptAmountEditText amountEdit;

	/**
	 * View setup, called once from onCreate after the layout is set. The name field shows the
	 * login name passed through InputValidator.maskChar as a hint rather than as text.
	 */
	private void scheduleRecheck() {
		dialog = new MessageDialogHelper(this);

		this.findViewById(R.id.back_btn).setOnClickListener(this);
		this.findViewById(R.id.home_btn).setOnClickListener(this);
		this.findViewById(R.id.credit_card_next).setOnClickListener(this);

		nameEdit = (PromptAutoEditText) findViewById(R.id.talvatia_acc_name);
		nameEdit.setMaxLength(20);
		nameEdit.setInputType(100);
		nameEdit.setPromptText(R.string.talvatia_acc_name);
		nameEdit.setHint(InputValidator.maskChar(UserSession.getLoginName(), 0));
		nameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		nameEdit.setEditable(false);

		accNoEdit = (PromptEditText) findViewById(R.id.talvatia_acc_no);
		accNoEdit.setMaxLength(19);
		accNoEdit.setInputType(100);
		accNoEdit.setHint(UserSession.getLoginId());
		accNoEdit.setPromptText(R.string.talvatia_acc_no);
		accNoEdit.setEditable(false);

		amountEdit = (PromptAmountEditText) findViewById(R.id.input_back_credit_money);
		amountEdit.setText(R.string.recharge_money);
		amountEdit.setInputType(100);

		tipText = (TextView) findViewById(R.id.talvatia_acc_recharge_tishi_text);
		tipText.setText(Html.fromHtml("1：充值的钱不可提现和退款,不支持转账、<br/>信用卡还款 ,仅支持手机充值、水电煤缴费、<br/>机票、彩票等业务<br/>2：单笔充值最高限额为5000元且仅支持借记卡"));
	}

	@Override
	protected void ensureHelpers() {
		// Reads the amount field each time this runs, so transAmount holds whatever was typed at
		// that moment.
		serviceType = TransactionType.TalvatiaAccountRecharge;
		transAmount = amountEdit.getText().toString();
		targetAccount = UserSession.getLoginId();
	}

	@Override
	protected void getBatteryText() {
		StringBuilder sb = new StringBuilder();
		sb.append("富友账号：").append(UserSession.getLoginId() + "\n").append(getString(R.string.recharge_money))
				.append(InputValidator.formatAmount(amountEdit.getText().toString()));

		// Amt comes from transAmount rather than the field, so it holds the amount captured by the
		// last ensureHelpers call. The summary line is formatted from the live field.
		requestBundle.putValue("Amt", transAmount);
		extras.putString("trans_order_info_str", sb.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.credit_card_next: {
			startDeviceCheck();
			break;
		}
		case R.id.back_btn: {
			finish();
			break;
		}
		case R.id.home_btn: {
			Intent it = new Intent(this, IndexActivity.class);
			startActivityReorder(it);
			break;
		}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleResId = R.string.talvatia_acc_recharge;
		setupTitleBar(R.layout.talvatia_acc_recharge, R.layout.opr_title_bar, getString(R.string.talvatia_acc_recharge));
		scheduleRecheck();
	}

	@Override
	protected void onResume() {
		((EditText) findViewById(R.id.prompt_edit_text)).setText("\u00a50.00");
		amountEdit.requestFocus();
		agreementTitle = "已阅读充值提示";
		super.onResume();
		agreeCheckBox.setChecked(false);
	}

	protected void startDeviceCheck() {
		// Order matters: agreement box first, then an amount of 1 to 6 characters, then the
		// numeric cap. Example: "600000" has 6 characters and passes the length check but is above
		// 500000, so the 5000-yuan error appears. "1000000" already fails the length check.
		if (!agreeCheckBox.isChecked()) {

			dialog.showErrorDialog("请确认已阅读充值提示并勾选");
			return;
		} else if (!InputValidator.checkLengthRange(amountEdit.getText(), "充值金额", 1, 6, dialog)) {
			amountEdit.requestFocus();
		} else {
			if (Integer.parseInt(amountEdit.getText()) > 500000) {
				dialog.showErrorDialog("充值金额不能大于5000元");
				amountEdit.requestFocus();
				return;
			}
			submitQuery();
		}
	}

}

/*
 * Runs the QQ-coin top-up screen: a QQ number entered twice, an amount of 10, 20, 30, 50 or 100,
 * then the fee query flow from the base class. Clicking next validates both fields and, if they
 * pass, calls submitQuery. The inherited flow then reads serviceType, transAmount and
 * targetAccount from ensureHelpers, and on success the order text and the "qq" and "Amt" fields
 * from getBatteryText. selectedAmount is the value shared between the radio listener and those two
 * callbacks.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.talvatia.sxf.R;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PromptAutoEditText;
import com.talvatia.sxf.view.PromptEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：Q币充值
 */
public class QmoneyRechargeActivity extends QueryFeeActivity
	implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private PromptAutoEditText qqInput;
	private PromptEditText confirmQqInput;
	private Button homeButton;
	private Button backButton;
	private Button nextButton;
	/**
	 * The index order here is the contract used by onCheckedChanged: 0 is "10", 1 is "20", 2 is
	 * "30", 3 is "50" and 4 is "100".
	 */
	List amountOptions = new ArrayList();
	private String selectedAmount;
	private RadioButton amount10;
	private RadioButton amount20;
	private RadioButton amount30;
	private RadioButton amount50;
	private RadioButton amount100;

	
	private MessageDialogHelper loadingDialog19;

	@Override
	protected void onCreate(Bundle saved) {
		super.onCreate(saved);
		setupTitleBar(R.layout.q_money_recharge, R.layout.opr_title_bar,
			getString(R.string.qq_recharge_money_title));
		// Views must be bound first, because scheduleRecheck calls setChecked on amount10.
		startDeviceCheck();
		scheduleRecheck();
	}

	private void startDeviceCheck() {
		loadingDialog19 = new MessageDialogHelper(this);
		findViewById(R.id.show_list).setOnClickListener(this);
		qqInput = (PromptAutoEditText) findViewById(R.id.recharge_qq_number);
		qqInput.setInputType(100);
		qqInput.setMaxLength(11);
		qqInput.setPromptText(R.string.qq_number);
		qqInput.setHint(R.string.click_here_input_qq);
		qqInput.setDropAther(qqInput.getEditText().getId());
		qqInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		confirmQqInput = (PromptEditText) findViewById(R.id.again_recharge_qq_number);
		confirmQqInput.setInputType(100);
		confirmQqInput.setMaxLength(11);
		confirmQqInput.setPromptText(R.string.again_qq_number);
		confirmQqInput.setHint(R.string.click_here_input_again_qq_number);
		confirmQqInput.setImeHide(true);
		amount10 = (RadioButton) findViewById(R.id.recharge_money_10);
		amount10.setOnCheckedChangeListener(this);
		amount20 = (RadioButton) findViewById(R.id.recharge_money_20);
		amount20.setOnCheckedChangeListener(this);
		amount30 = (RadioButton) findViewById(R.id.recharge_money_30);
		amount30.setOnCheckedChangeListener(this);
		amount50 = (RadioButton) findViewById(R.id.recharge_money_50);
		amount50.setOnCheckedChangeListener(this);
		amount100 = (RadioButton) findViewById(R.id.recharge_money_100);
		amount100.setOnCheckedChangeListener(this);
		nextButton = (Button) findViewById(R.id.recharge_qq_next);
		nextButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
	}

	private void scheduleRecheck() {
		amountOptions.add("10");
		amountOptions.add("20");
		amountOptions.add("30");
		amountOptions.add("50");
		amountOptions.add("100");
		// The default is "10", matching the amount10 button checked on the next line.
		selectedAmount = (String) amountOptions.get(0);
		amount10.setChecked(true);
	}

	/**
	 * Checks that both numbers are 5 to 11 characters long and that they match, then calls
	 * checkAgreement. The first failing check focuses its field and shows its message. It returns
	 * true only when everything passes.
	 */
	private boolean validateInputs() {

		if (!InputValidator.checkLengthRange(qqInput.getText(), "QQ号码", 5, 11, loadingDialog19)) {
			qqInput.requestFocus();
		} else if (!InputValidator.checkLengthRange(confirmQqInput.getText(), "确认QQ号码", 5,
			11, loadingDialog19)) {
			confirmQqInput.requestFocus();
		} else if (!confirmQqInput.getText().toString()
			.equals(qqInput.getText().toString())) {
			qqInput.requestFocus();
			loadingDialog19.showMessage("两次输入的QQ号码不一致，请重新输入");
		} else if (checkAgreement()) {
			return true;
		}
		return false;
	}

	@Override
	protected void ensureHelpers() {
		this.serviceType = TransactionType.QQRechage;
		// Appends two zeros to scale the figure by 100; "30" becomes "3000".
		this.transAmount = selectedAmount + "00";
		this.targetAccount = qqInput.getText().toString();
	}

	@Override
	protected void getBatteryText() {
		StringBuilder orderInfo = new StringBuilder();
		orderInfo.append(getString(R.string.qq_number))
			.append(qqInput.getText().toString()).append("\n")
			.append(getString(R.string.recharge_money))
			.append(InputValidator.formatAmount((selectedAmount + "00")));
		requestBundle.putValue("qq", qqInput.getText().toString()); // QQ号码
		requestBundle.putValue("Amt", selectedAmount + "00"); // 充值金额
		extras.putString("trans_order_info_str", orderInfo.toString());
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// Only the check event of the newly selected button changes the amount; the uncheck of the
		// previous one is skipped.
		if (arg1) {
			// Any id not listed keeps index 0, which is "10". That covers recharge_money_10, which
			// has no case of its own.
			int index = 0;
			switch (arg0.getId()) {
				case R.id.recharge_money_50:
					index = 3;
					break;
				case R.id.recharge_money_100:
					index = 4;
					break;
				case R.id.recharge_money_20:
					index = 1;
					break;
				case R.id.recharge_money_30:
					index = 2;
					break;

				default:
					break;
			}
			this.selectedAmount = (String) amountOptions.get(index);
		}
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
			case R.id.home_btn: {
				Intent intentToHome = new Intent(this, IndexActivity.class);
				// The home button brings IndexActivity forward instead of finishing this screen.
				startActivityReorder(intentToHome);
				break;
			}
			case R.id.back_btn: {
				finish();
				break;
			}
			case R.id.show_list: {
				qqInput.getEditText().showDropDown();
				break;
			}
			case R.id.recharge_qq_next: {
				if (validateInputs()) {
					submitQuery();
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "QmoneyRechargeActivity";
		// The history dropdown is refilled on every resume, whatever the user has already typed.
		InputValidator.fillDropDown(this, "08", qqInput);
		businessCode = "b06";
		titleResId = R.string.qq_recharge_money_title;
		super.onResume();
	}
}

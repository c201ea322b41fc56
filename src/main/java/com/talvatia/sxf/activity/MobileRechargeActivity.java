/*
 * Runs the mobile top-up screen: the user enters a phone number twice, or fills it from the
 * history dropdown or the contact picker, and picks an amount of 50, 100 or 300. Pressing next
 * runs validateInputs and, only if every check passes, calls the inherited submitQuery. That call
 * uses ensureHelpers to fill the service type, amount and phone number. On success, the base class
 * calls getBatteryText to add the order text and the "Mno" and "Amt" request fields.
 * selectedAmount is shared by the radio listeners and both of these callbacks.
 */
package com.talvatia.sxf.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.talvatia.sxf.R;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PromptAutoEditText;
import com.talvatia.sxf.view.PromptEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：手机充值
 */
public class MobileRechargeActivity extends QueryFeeActivity implements View.OnClickListener,
	AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	private Button refreshButton;
	private ImageButton showListButton;
	private PromptAutoEditText phoneInput;
	private PromptEditText confirmPhoneInput;
	private Button backButton;
	/**
	 * Holds one entry of amountOptions as a plain number string; every use appends "00" before it
	 * is sent.
	 */
	private String selectedAmount;
	private RadioButton rechargeMoney50;
	private RadioButton rechargeMoney100;
	private RadioButton rechargeMoney300;
	private Button nextButton;
	/**
	 * The order matters: index 0 is "50", 1 is "100" and 2 is "300", and both scheduleRecheck and
	 * onCheckedChanged read by these indexes.
	 */
	List amountOptions = new ArrayList();
	/**
	 * Starts at 0 and becomes 1 on the first activity result, then stays 1 for this instance. From
	 * then on onResume no longer refills the dropdown or prefills the login ID over a picked
	 * number.
	 */
	private int pickedContact = 0;

	private MessageDialogHelper loadingDialog18;

	@Override
	protected void onCreate(Bundle saved) {
		super.onCreate(saved);
		setupTitleBar(R.layout.phone_recharge, R.layout.lottery_title_bar_refresh,
			getString(R.string.phone_recharge));
		// Views must be bound before scheduleRecheck runs, because it calls setChecked on
		// rechargeMoney100.
		startDeviceCheck();
		scheduleRecheck();
	}
	
	private void startDeviceCheck() {
		loadingDialog18 = new MessageDialogHelper(this);
		phoneInput = (PromptAutoEditText) findViewById(R.id.recharge_phone_number);
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneInput.setMaxLength(11);
		phoneInput.setHint(R.string.click_here_input_phone);
		phoneInput.setPromptText(R.string.phone_number);
		phoneInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		phoneInput.setDropAther(phoneInput.getEditText().getId());
		phoneInput.getEditText().setOnItemClickListener(this);
		showListButton = (ImageButton) findViewById(R.id.show_list);
		showListButton.setOnClickListener(this);
        confirmPhoneInput = (PromptEditText) findViewById(R.id.again_recharge_phone_number);
		confirmPhoneInput.setInputType(100);
		confirmPhoneInput.setMaxLength(11);
		confirmPhoneInput.setPromptText(R.string.again_phone_number);
		confirmPhoneInput.setHint(R.string.click_here_input_again_phone);
		confirmPhoneInput.setNextFocusDownId(R.id.recharge_phone_next);
		confirmPhoneInput.setImeHide(true);
		rechargeMoney50 = (RadioButton) findViewById(R.id.recharge_money_50);
		rechargeMoney100 = (RadioButton) findViewById(R.id.recharge_money_100);
		rechargeMoney300 = (RadioButton) findViewById(R.id.recharge_money_300);
		rechargeMoney50.setOnCheckedChangeListener(this);
		rechargeMoney100.setOnCheckedChangeListener(this);
		rechargeMoney300.setOnCheckedChangeListener(this);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		// The title bar's refresh button is relabelled and reused; its click opens the system
		// contact picker.
		refreshButton.setText("通讯录");
		nextButton = (Button) findViewById(R.id.recharge_phone_next);
		nextButton.setOnClickListener(this);
	}

	private void scheduleRecheck() {
		amountOptions.add("50");
		amountOptions.add("100");
		amountOptions.add("300");
		selectedAmount = (String) amountOptions.get(1);
		// Checking the button also fires onCheckedChanged, which sets selectedAmount to the same
		// "100".
		rechargeMoney100.setChecked(true);
	}

	
	/**
	 * Runs its checks in order: length of both fields, equality, then mobile format, then a
	 * non-empty amount, then checkAgreement. It stops at the first failure, which shows its own
	 * alert and focuses the field to fix. It returns true only when all checks pass.
	 */
	private boolean validateInputs() {
		if (!InputValidator.checkLength(phoneInput.getText(), "充值的手机号码", 11, loadingDialog18)) {
			phoneInput.requestFocus();
		} else if (!InputValidator.checkLength(confirmPhoneInput.getText(), "确认手机号码", 11,
			loadingDialog18)) {
			confirmPhoneInput.requestFocus();
		} else if (!confirmPhoneInput.getText().toString()
			.equals(phoneInput.getText().toString())) {
			loadingDialog18.showAlert("两次输入的手机号码不一致，请重新输入", "确认");
			phoneInput.requestFocus();
		} else if (!InputValidator.checkMobile(phoneInput.getText(), "充值的手机号码", loadingDialog18)) {
			phoneInput.requestFocus();
		} else if (!InputValidator.isNotEmpty(selectedAmount)) {
			loadingDialog18
				.showAlert("充值金额不能为空,请选择充值金额", "确认");
		} else if (checkAgreement()) {
			return true;
		}
		return false;
	}

	/**
	 * 手机号码
	 */
	String selectedPhone;

	@Override
	protected void ensureHelpers() {
		this.serviceType = TransactionType.phoneRechage;
		// Appends two zeros, scaling the chosen figure by 100; for example "100" becomes "10000".
		this.transAmount = selectedAmount + "00";
		this.targetAccount = phoneInput.getText().toString();
	}

	@Override
	protected void getBatteryText() {
		StringBuilder orderInfo = new StringBuilder();
		orderInfo.append(getString(R.string.delta_phone_number))
			.append(phoneInput.getText().toString()).append("\n")
			.append(getString(R.string.recharge_money))
			.append(InputValidator.formatAmount((selectedAmount + "00")));
		// The same amount string, "Amt", is sent here and stored as transAmount in ensureHelpers,
		// so the two always agree.
		requestBundle.putValue("Mno", phoneInput.getText().toString()); // 手机号
		requestBundle.putValue("Amt", selectedAmount + "00");
		extras.putString("trans_order_info_str", orderInfo.toString());
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
		// This is set before resultCode is checked, so even a cancelled picker stops onResume from
		// refilling the fields.
		pickedContact = 1;
		String contactId = null;
		if (resultCode == Activity.RESULT_OK) {
			Uri contactData = resultIntent.getData();
			Cursor cursor = managedQuery(contactData, new String[] { ContactsContract.Contacts._ID },
				null, null, null);
			cursor.moveToFirst();
			contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
			Cursor phone = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.NUMBER }, "contact_id = ?", new String[] { contactId }, null);
			// When the contact has several numbers, the loop keeps only the last one the cursor
			// returns.
			while (phone.moveToNext()) {
				String strPhoneNumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
				selectedPhone = strPhoneNumber;
			}
			phone.close();
			// A contact with no phone rows leaves selectedPhone unchanged; if it was never set,
			// nothing is filled.
			if (selectedPhone == null) {
				return;
			}
			// The limits follow the raw number's length, which can exceed 11 when it carries a
			// country code, spaces or dashes.
			confirmPhoneInput.setMaxLength(selectedPhone.length());
			phoneInput.setMaxLength(selectedPhone.length());
			// 去掉国家码前缀
			if (selectedPhone.startsWith("+86") || selectedPhone.startsWith("86")) {
				// The code cuts from the first "1". For "+86 138 0013 8000", the first "1" is at
				// index 4, giving "138 0013 8000"; the next line then strips the spaces to
				// "13800138000".
				selectedPhone = selectedPhone.substring(selectedPhone.indexOf("1"),
					selectedPhone.length());
			}

			selectedPhone = selectedPhone.replace(" ", "").replace("-", "");
			confirmPhoneInput.setText(selectedPhone);
			phoneInput.setText(selectedPhone);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		// Only the newly checked button is handled; the unchecked event from the previous button
		// is ignored.
		if (arg1) {
			switch (arg0.getId()) {
				case R.id.recharge_money_50:
					selectedAmount = (String) amountOptions.get(0);
					break;
				case R.id.recharge_money_100:
					selectedAmount = (String) amountOptions.get(1); // 100
					break;
				case R.id.recharge_money_300:
					selectedAmount = (String) amountOptions.get(2); // 300
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.back_btn: {
				finish();
				break;
			}
			case R.id.recharge_phone_next: {
				if (validateInputs()) {
					submitQuery();
				}
				break;
			}
			case R.id.show_list: {
				phoneInput.getEditText().showDropDown();
				break;
			}
			case R.id.btn_refresh: {
				Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
				// Request code 0 is passed, and onActivityResult handles any result without
				// looking at the code.
				startActivityForResult(intent, 0);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
		// The picked history entry goes into both fields, so the equality check in validateInputs
		// passes for it.
		selectedPhone = (String) parent.getAdapter().getItem(arg2);
		confirmPhoneInput.setText(selectedPhone);
		phoneInput.setText(selectedPhone);
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "MobileRechargeActivity";
		// The history dropdown and the login-ID prefill only run while no contact result has
		// arrived.
		if (pickedContact == 0) {
			InputValidator.fillDropDown(this, "07", phoneInput);
			// The login ID is prefilled only when the confirm field is still empty, so numbers
			// typed before a resume are kept.
			if (UserSession.isCookieLocked() && TextUtils.isEmpty(confirmPhoneInput.getText())) {
				phoneInput.setText(UserSession.getLoginId());
				confirmPhoneInput.setText(UserSession.getLoginId());
			}
		}
		// These values are assigned before super.onResume() runs.
		businessCode = "b05";
		titleResId = R.string.phone_recharge;
		confirmPhoneInput.requestFocus();
		super.onResume();
	}
}

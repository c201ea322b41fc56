/*
 * Withdraws money from the account balance to a bank card. On each resume the activity reloads the
 * balance passed in the intent and the user's saved cards for the card-number dropdown.
 * submitTransfer validates the card number entered twice, the amount and the pay password, then
 * hands the password to BackgroundWorker with encryptCallback. sendTransRequest fills transRequest
 * from a pay key and the current fields and submits it. The callbacks are built around this
 * activity, which also acts as click, focus and dropdown-item listener; the forgot-password link
 * sends a LoginIdRequest instead.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.model.UserBankCard;
import com.talvatia.sxf.request.AccountRequest;
import com.talvatia.sxf.request.BalanceStore;
import com.talvatia.sxf.request.LoginIdCallback;
import com.talvatia.sxf.request.LoginIdRequest;
import com.talvatia.sxf.request.OperationCallback;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.ResultCallback;
import com.talvatia.sxf.view.PromptAmountEditText;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.PromptSelectSpinner;
import com.talvatia.sxf.view.RoundAutoCompleteEdit;

import java.util.ArrayList;
import java.util.List;

public class TalvatiaAccReflectActivity extends AbstractActivity implements OnClickListener, OnFocusChangeListener,
		OnItemClickListener {
	private TextView balanceText;
	private TextView cardFromText;
	/**
	 * Balance string taken from the intent on each resume; checkBalanceEnough parses it as an int.
	 */
	private String balance = "";

	private PromptEditText usernameEdit;

	private PromptSelectSpinner bankSpinner;

	RoundAutoCompleteEdit cardNoEdit;

	private PromptEditText againCardNoEdit;

	private TextView forgotPayPassView;

	private PromptAmountEditText amountEdit;

	PromptEditText pinEdit;

	MessageDialogHelper dialog;

	WaitDialog progressDialog;

	/**
	 * Bank names in display order. A position in this list is what bankCodeOf turns into a code,
	 * so the two must keep the same order.
	 */
	List bankNames = new ArrayList();

	String tempText = "";

	/**
	 * Starts as the code bankCodeOf gives for position 0, which matches the first bank shown as
	 * the spinner default. sendTransRequest sends it as the user key.
	 */
	String transCode = "080105";

	private LoginIdCallback balanceCallback = new AccReflectResultCallback(this);

	private OperationCallback transCallback = new AccWithdrawCallback(this);
	
	private ResultCallback encryptCallback = new AccReflectCheckCallback(this);
	

	/**
	 * A single request object for the activity's lifetime; sendTransRequest overwrites its fields
	 * before each submit.
	 */
	AccountRequest transRequest = new AccountRequest(6);

	private List cardList;

	/**
	 * 初始化
	 */
	private void ensureHelpers() {
		// Must run after setupTitleBar sets the layout. fillBankNames has to come before the
		// spinner setup, because the default text reads bankNames.get(0), which would throw on an
		// empty list.
		this.findViewById(R.id.back_btn).setOnClickListener(this);
		this.findViewById(R.id.home_btn).setOnClickListener(this);
		balanceText = (TextView) this.findViewById(R.id.talvatia_acc_balance_value);

		usernameEdit = (PromptEditText) findViewById(R.id.talvatia_acc_reflect_username);
		usernameEdit.setPromptText("提现户名：");
		usernameEdit.setText(UserSession.getLoginName());
		usernameEdit.setEditable(false);

		fillBankNames();

		bankSpinner = (PromptSelectSpinner) findViewById(R.id.bank_name);
		bankSpinner.setPromptText("银行名称：");
		bankSpinner.setListValue(bankNames);
		bankSpinner.setDefaultText((String) bankNames.get(0));
		bankSpinner.setSelectTitle("选择银行名称");

		cardNoEdit = (RoundAutoCompleteEdit) findViewById(R.id.credit_card_no);
		cardNoEdit.setMaxLength(25);
		cardNoEdit.setHint("请输入提现银行卡号");
		cardNoEdit.setSingleLine();
		cardNoEdit.setOnItemClickListener(this);
		cardNoEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		cardNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardNoEdit.setOnFocusChangeListener(this);
		this.findViewById(R.id.select_credit_card_no).setOnClickListener(this);

		againCardNoEdit = (PromptEditText) findViewById(R.id.again_credit_card_no);
		againCardNoEdit.setMaxLength(25);
		againCardNoEdit.setInputType(100);
		againCardNoEdit.setHint(R.string.click_here_input_again_reflect_card_no);
		againCardNoEdit.setPromptText(R.string.again_credit_card_no);

		amountEdit = (PromptAmountEditText) findViewById(R.id.input_back_credit_money);
		amountEdit.setText(R.string.reflect_money);
		amountEdit.setHint(R.string.click_here_input_back_money);
		amountEdit.setInputType(100);

		pinEdit = (PromptEditText) findViewById(R.id.pin);
		pinEdit.setPromptText(R.string.talvatia_acc_pay_pwd);
		pinEdit.setPassword(true);
		pinEdit.setMaxLength(32);
		pinEdit.setHint(R.string.please_input_pin);
		SuiXinFuApplication.pendingMessages.add(this);

		dialog = new MessageDialogHelper(this);
		progressDialog = new WaitDialog(this);
		// Bank selection is delegated to AccAccountSelectListener, which is built with this
		// activity.
		bankSpinner.setOnClickSelectItemListener(new AccAccountSelectListener(this));

		this.findViewById(R.id.confirm_order).setOnClickListener(this);

		forgotPayPassView = (TextView) findViewById(R.id.find_back_pay_pass);
		forgotPayPassView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forgotPayPassView.setOnClickListener(this);

		cardFromText = (TextView) findViewById(R.id.card_from);

	}

	/**
	 * Maps a position in bankNames to its transaction code; positions outside 0 to 15 return null.
	 * Example: position 2 gives "080102".
	 */
	String bankCodeOf(int bank) {
		String bankCode;
		switch (bank) {
		case 0:
			bankCode = "080105";
			break;
		case 1:
			bankCode = "080103";
			break;
		case 2:
			bankCode = "080102";
			break;
		case 3:
			bankCode = "080301";
			break;
		case 4:
			bankCode = "080302";
			break;
		case 5:
			bankCode = "080303";
			break;
		case 6:
			bankCode = "080304";
			break;
		case 7:
			bankCode = "080306";
			break;
		case 8:
			bankCode = "080307";
			break;
		case 9:
			bankCode = "080308";
			break;
		case 10:
			bankCode = "080309";
			break;
		case 11:
			bankCode = "080310";
			break;
		case 12:
			bankCode = "080104";
			break;
		case 13:
			bankCode = "0801000";
			break;
		case 14:
			bankCode = "080401";
			break;
		case 15:
			bankCode = "080403";
			break;
		default:
			bankCode = null;
		}
		return bankCode;
	}

	private void showBalance() {
		// Read from the intent on every resume; Html renders the formatted amount inside an orange
		// font tag.
		balance = getIntent().getStringExtra("balance");
		balanceText.setText(Html.fromHtml("<font color=#FF8C00> "
				+ (InputValidator.formatAmount(balance)) + "</font>"));
	}

	private void requestSmsCode() {
		// Triggered by the forgot-pay-password link. The reply goes to balanceCallback, and the
		// progress dialog is shown before submit.
		LoginIdRequest req = new LoginIdRequest(UserSession.getLoginId(), balanceCallback);
		progressDialog.showWithMessage("正在获取短信验证码");
		req.submit();
	}

	private void submitTransfer() {
		// Each check shows its own dialog, so the empty branches just stop. Only the pay-password
		// branch clears its field. On success, transCallback is attached to transRequest before
		// the password text is handed to the worker with encryptCallback.
		if (!checkAmountFormat()) {

		} else if (!checkCardInputs()) {

		} else if (!checkBalanceEnough()) {

		} else if (!InputValidator.checkLengthRange(pinEdit.getText(), "支付密码,", 6, 32, dialog)) {
			pinEdit.setText("");
		} else {
			String text = pinEdit.getText().toString();
			transRequest.setOperationCallback(transCallback);
			progressDialog.showWithMessage(getString(R.string.load_encryption));
			BackgroundWorker.getInstance().submit(encryptCallback,text);
		}
	}

	private boolean checkAmountFormat() {
		boolean flag = true;

		// Allows 1 to 12 characters, but checkCardInputs later caps the same field at 8. A 9-digit
		// amount therefore passes here and fails there.
		if (!InputValidator
				.checkLengthRange(amountEdit.getText(), "提现金额", 1, 12, dialog)) {
			amountEdit.requestFocus();
			flag = false;
		}
		return flag;
	}

	private boolean checkBalanceEnough() {
		boolean enough;
		// Both sides are compared as parsed ints. Example: amount "500" with balance "300" fails
		// and shows the insufficient-balance dialog; an empty amount fails too.
		if (amountEdit.getText().length() > 0 && (Integer.parseInt(amountEdit.getText()) <= Integer.parseInt(balance))) {
			enough = true;
		} else {
			dialog.showQuitDialog("可提现余额不足", "确认");
			enough = false;
		}
		return enough;
	}

	private boolean checkCardInputs() {
		boolean flag = true;

		// The card number and its repeat must each be 13 to 19 characters long and must match. A
		// mismatch clears both fields and refocuses the first.
		if (!InputValidator.checkLengthRange(cardNoEdit.getText(), "提现卡卡号", 13, 19, dialog)) {
			cardNoEdit.requestFocus();
			flag = false;
		} else if (!InputValidator.checkLengthRange(againCardNoEdit.getText(), "确认提现卡卡号", 13, 19, dialog)) {
			againCardNoEdit.requestFocus();
			flag = false;
		} else {
			if (!againCardNoEdit.getText().toString().equals(cardNoEdit.getText().toString())) {
				dialog.showQuitDialog("两次输入的提现卡卡号不一致，请重新输入", "确认");
				cardNoEdit.setText(null);
				againCardNoEdit.setText(null);
				cardNoEdit.requestFocus();
				flag = false;
			} else if (!InputValidator.checkLengthRange(amountEdit.getText(), "银行卡提现金额", 1, 8, dialog)) {
				amountEdit.requestFocus();
				flag = false;
			}
		}
		return flag;
	}

	private void fillBankNames() {
		bankNames.add("建设银行");
		bankNames.add("农业银行");
		bankNames.add("工商银行");
		bankNames.add("交通银行");
		bankNames.add("中信银行");
		bankNames.add("光大银行");
		bankNames.add("华夏银行");
		bankNames.add("广发银行");
		bankNames.add("平安银行");
		bankNames.add("招商银行");
		bankNames.add("兴业银行");
		bankNames.add("浦发银行");
		bankNames.add("中国银行");
		bankNames.add("邮储银行");
		bankNames.add("上海银行");
		bankNames.add("北京银行");
	}

	private void showCardDropdown() {
		// Filtering with an empty prefix makes ArrayAdapter's filter keep every entry, so the
		// dropdown lists all saved cards rather than only matches.
		cardNoEdit.performFiltering("", 0);
		cardNoEdit.showDropDown();
	}

	/**
	 * The adapter is only set when cards exist. With none, the field keeps whatever adapter it
	 * had. cardsValue[i] corresponds to cardList[i].
	 */
	private void loadSavedCards() {
		// Re-queried on every resume, so the dropdown follows the stored cards for the current
		// login id.
		cardList = SuiXinFuApplication.getDataStore().queryBankCards(UserSession.getLoginId());
		if (null != cardList && cardList.size() > 0) {
			String[] cardsValue = new String[cardList.size()];
			for (int i = 0; i < cardList.size(); i++) {
				cardsValue[i] = ((UserBankCard) cardList.get(i)).getBankCardNo();
			}

			ArrayAdapter cardsAdapter = new ArrayAdapter(this, R.layout.talvatia_acc_reflect_bankcard_item, cardsValue);
			cardsAdapter.setDropDownViewResource(R.layout.talvatia_acc_reflect_bankcard_item);
			cardNoEdit.setAdapter(cardsAdapter);
		}
	}

	protected void sendTransRequest(String payKey) {
		payKey = normalizeText(payKey);
		transRequest.setPayKey(payKey);

		// A missing session id or an unlocked cookie sends an empty terminal id or login id rather
		// than null.
		if (SuiXinFuApplication.sessionId != null) {
			transRequest.setTerminalId(SuiXinFuApplication.sessionId);
		} else {
			transRequest.setTerminalId("");
		}

		if (UserSession.isCookieLocked()) {
			transRequest.setLoginId(UserSession.getLoginId());
		} else {
			transRequest.setLoginId("");
		}
		transRequest.setVersion(transRequest.getAppVersion());

		// The amount and the trimmed card number are read from the fields at send time, not at the
		// moment submitTransfer validated them.
		transRequest.setAmount(amountEdit.getText().toString());
		transRequest.setTransNo(cardNoEdit.getText().toString().trim());

		transRequest.setUserKey(transCode);

		progressDialog.setMessage("正在通讯中，请稍候");
		// paused is cleared before submit, and BalanceStore is marked not dirty straight after
		// submitting.
		paused = false;
		transRequest.submit();

		BalanceStore.setDirty(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_back_pay_pass: {
			requestSmsCode();
			break;
		}
		case R.id.confirm_order: {
			submitTransfer();
			break;
		}
		case R.id.select_credit_card_no: {
			showCardDropdown();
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
		titleResId = R.string.talvatia_acc_reflect;
		setupTitleBar(R.layout.talvatia_acc_reflect, R.layout.opr_title_bar, getString(R.string.talvatia_acc_reflect));
		ensureHelpers();
	}

	private String cardNumber = "";

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.credit_card_no: {
			// The trimmed number is kept in cardNumber, and the same lookup runs whether the field
			// gains or loses focus.
			cardNumber = cardNoEdit.getText().toString().trim();
			if (hasFocus) {
				// Only card numbers of 16–19 characters are looked up. Anything else binds no
				// card bin, clearing the card-origin text.
				if (cardNumber.length() >= 16 && cardNumber.length() <= 19) {
					this.bindTransRecordById(cardFromText, cardNumber);
				} else {
					bindTransRecord(cardFromText, null);
				}
			} else {
				if (cardNumber.length() >= 16 && cardNumber.length() <= 19) {
					bindTransRecordById(cardFromText, cardNumber);
				} else {
					bindTransRecord(cardFromText, null);
				}
			}
			break;
		}
		}

	}

	UserBankCard selectedCard;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Finds the saved card whose number matches the chosen item. If none matches, selectedCard
		// keeps its previous value.
		String cardNo = (String) parent.getItemAtPosition(position);
		for (Object card : cardList) {
			if (cardNo.equals(((UserBankCard) card).getBankCardNo())) {
				selectedCard = (UserBankCard) card;
				break;
			}
		}
		// Both card fields get the chosen number, so the repeat check in checkCardInputs passes.
		// The cursor is placed at the end, and focus moves on to the amount.
		cardNoEdit.setText(cardNo);
		cardNoEdit.setSelection(cardNo.length());
		againCardNoEdit.setText(cardNo);
		amountEdit.requestFocus();
	}

	@Override
	protected void onResume() {
		// showBalance and loadSavedCards run before super.onResume(), so the balance and the
		// dropdown are refreshed on every return to this screen.
		MenuConfig.tag = "TalvatiaAccReflectActivity";
		showBalance();
		cardNoEdit.requestFocus();
		loadSavedCards();
		super.onResume();
	}

}

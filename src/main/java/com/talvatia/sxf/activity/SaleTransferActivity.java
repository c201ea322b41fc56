/*
 * Collects a card-to-card transfer (receiving card number typed twice, payee name, amount) and
 * hands the fee query and order details to the QueryFeeActivity superclass. The receiving number
 * can instead be swiped: ShowBrushActivity is opened with the other fields in extras, and when its
 * result comes back with roolOutPan the form is refilled, the field shows the number masked and
 * the full number is kept in outPan. A saved card picked in SelectOfterCardActivity returns
 * through onActivityResult with request code 1. brushMode records which button started a device
 * recheck, so onDeviceReady knows whether to swipe or submit.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.model.PassengerModel;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PromptAmountEditText;
import com.talvatia.sxf.view.PromptCardEditText;
import com.talvatia.sxf.view.PromptEditText;

import java.util.List;

public class SaleTransferActivity extends QueryFeeActivity implements View.OnClickListener {

	private PromptCardEditText cardNoEdit;
	private PromptCardEditText confirmCardNoEdit;
	private PromptEditText payeeNameEdit;
	private PromptAmountEditText amountEdit;
	private Button nextButton;
	private TextView cardFromText;

	private MessageDialogHelper messageDialog;
	private Button backButton;
	private Button refreshButton;
	private PassengerModel cardModel;
	public static List cachedCards = null;

	private String outPan;

	private CardInputMode brushMode;

	/**
	 * A result without a "model" extra changes nothing; otherwise both number fields and the name
	 * are filled and the card's bank label is looked up into cardFromText.
	 */
	private void fillFromModel(Intent data) {
		cardModel = (PassengerModel) data.getSerializableExtra("model");
		if (cardModel != null) {
			cardNoEdit.setText(cardModel.getId());
			confirmCardNoEdit.setText(cardModel.getId());
			payeeNameEdit.setText(cardModel.getType());
			bindTransRecordById(cardFromText, confirmCardNoEdit.getText());
		}
	}

	/**
	 * Also registers this activity in SuiXinFuApplication.pendingMessages, whose first entry
	 * ShowBrushActivity finishes and removes when launched with newFlag "right". Must run before
	 * scheduleRecheck, which writes into these fields.
	 */
	private void startDeviceCheck() {
		SuiXinFuApplication.pendingMessages.add(this);
		messageDialog = new MessageDialogHelper(this);
		findViewById(R.id.brush_card).setOnClickListener(this);
		cardFromText = (TextView) findViewById(R.id.card_from);
		cardNoEdit = (PromptCardEditText) findViewById(R.id.roolin_card_no);
		cardNoEdit.setInputType(100);
		cardNoEdit.setLabel(R.string.roolin_card_no);
		cardNoEdit.setHint(R.string.click_here_input_credit_card_no_with_brush);
		cardNoEdit.setMaxLength(19);
		confirmCardNoEdit = (PromptCardEditText) findViewById(R.id.again_roolin_card_no);
		confirmCardNoEdit.setInputType(100);
		confirmCardNoEdit.setLabel(R.string.again_credit_card_no);
		confirmCardNoEdit.setHint(R.string.click_here_input_again_card_no);
		confirmCardNoEdit.setMaxLength(19);
		payeeNameEdit = (PromptEditText) findViewById(R.id.rool_in_name);
		payeeNameEdit.setPromptText(R.string.rool_in_name);
		payeeNameEdit.setMaxLength(8);
		payeeNameEdit.setInputType(97);
		payeeNameEdit.setHint(R.string.click_here_input_name);
		amountEdit = (PromptAmountEditText) findViewById(R.id.sale_transfer_amount);
		amountEdit.setText(R.string.sale_amount);
		nextButton = (Button) findViewById(R.id.sale_transfer_next);
		nextButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		refreshButton.setText("常用收款卡");
		refreshButton.setTextSize(12);
	}

	/**
	 * Refills the form after a swipe: when the launch extras carry roolOutPan, both number fields
	 * show it masked, the saved name and amount are put back and focus moves to the name. Without
	 * that extra nothing changes and outPan stays null.
	 */
	private void scheduleRecheck() {
		Bundle bundle = null;
		outPan = null;
		if (getIntent() != null) {
			bundle = getIntent().getExtras();
		}
		if (bundle != null) {
			outPan = bundle.getString("roolOutPan");
		}
		if (InputValidator.isNotEmpty(outPan)) {
			cardNoEdit.setText(InputValidator.maskCardNo(outPan));
			confirmCardNoEdit.setText(InputValidator.maskCardNo(outPan));
			bindTransRecordById(cardFromText, outPan);
			if (InputValidator.isNotEmpty(bundle.getString("roolinNameEdit"))) {
				payeeNameEdit.setText(bundle.getString("roolinNameEdit"));
			}
			if (InputValidator.isNotEmpty(bundle.getString("amountEditText"))) {
				amountEdit.setValue(bundle.getString("amountEditText"));
			}
			payeeNameEdit.requestFocus();
		}
	}


	/**
	 * IN_MSR makes onDeviceReady submit the query instead of opening the swipe screen; an invalid
	 * form starts nothing.
	 */
	private void submitTransfer() {
		if (validateInput()) {
			brushMode = CardInputMode.IN_MSR;
			recheckDevice();
		}
	}

	/**
	 * Stops at the first failing check, which shows a dialog and focuses its field. The card
	 * number and its confirmation need 13 to 19 characters and must be equal, the name 2 to 8 and
	 * the amount 1 to 10, then checkAgreement must pass. A 12-digit number fails at the first
	 * step. Equality compares the shown text, so two masked copies from a swipe match.
	 */
	private boolean validateInput() {
		boolean valid = false;
		if (!InputValidator.checkLengthRange(cardNoEdit.getText(), "转入卡卡号", 13, 19, messageDialog)) {
			cardNoEdit.requestFocus();
		} else if (!InputValidator.checkLengthRange(confirmCardNoEdit.getText(), "确认转入卡号", 13, 19, messageDialog)) {
			confirmCardNoEdit.requestFocus();
		} else if (!confirmCardNoEdit.getText().toString().equals(cardNoEdit.getText().toString())) {
			cardNoEdit.requestFocus();
			messageDialog.showQuitDialog("两次输入的转入卡号不一致，请重新输入", "确定");
		} else if (!InputValidator.checkLengthRange(payeeNameEdit.getText(), "收款人姓名", 2, 8, messageDialog)) {
			payeeNameEdit.requestFocus();
		} else if (!InputValidator.checkLengthRange(amountEdit.getText(), "转入金额", 1, 10, messageDialog)) {
			amountEdit.requestFocus();
		} else if (checkAgreement()) {
			valid = true;
		}
		return valid;
	}

	/**
	 * Runs validateInput again, which can show its dialog. targetAccount is updated only for a
	 * valid form, while reserved always takes the name.
	 */
	@Override
	protected void ensureHelpers() {
		serviceType = TransactionType.SaleTransfer;
		transAmount = amountEdit.getText().toString();
		if (validateInput()) {
			targetAccount = cardNoEdit.getText().toString();
			// a masked card number means the full one came in with the intent
			if (outPan != null && targetAccount.contains("*")) {
				targetAccount = outPan;
			}
		}
		reserved = payeeNameEdit.getText().toString();
	}

	@Override
	protected void getBatteryText() {
		String cardBank = cardFromText.getText().toString();
		if (InputValidator.isNotEmpty(cardBank)) {
			// Keeps the bank label up to the first tab and relies on any non-empty label
			// containing one.
			cardBank = cardBank.substring(0, cardBank.indexOf("\t"));
		}
		// the full receiving card number (the field shows a swiped one masked)
		String num = targetAccount;
		String name = payeeNameEdit.getText().toString();
		StringBuffer orderinfo = new StringBuffer();
		orderinfo.append(getString(R.string.acc_back_name)).append(cardBank).append("\n")
				.append(getString(R.string.roolin_card_no)).append(InputValidator.maskCardNo(num)).append("\n")
				.append(getString(R.string.rool_in_name)).append(name).append("\n")
				.append(getString(R.string.back_money)).append(InputValidator.formatAmount(amountEdit.getText().toString())).append("\n")
				.append(getString(R.string.pay_fee)).append(InputValidator.formatAmount(chargeSale));
		// Ino carries the full receiving number and Inm the name; the other in-side fields are
		// sent empty.
		requestBundle.putValue("Amt", amountEdit.getText().toString());
		requestBundle.putValue("IBno", "");
		requestBundle.putValue("ICerNo", "");
		requestBundle.putValue("ICerTp", "");
		requestBundle.putValue("IPno", "");
		requestBundle.putValue("Ino", num);
		requestBundle.putValue("Inm", name);
		extras.putString("user_card_bank", cardBank);
		extras.putString("transfer_to_money", requestBundle.getValue("Amt"));
		extras.putString("brush_title", "sendCard");
		extras.putString("trans_order_info_str", orderinfo.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the saved-card picker started from btn_refresh; other results only
		// reach the superclass.
		if (resultCode == RESULT_OK && requestCode == 1) {
			fillFromModel(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.brush_card:
				// PAN_ONLY makes onDeviceReady open the swipe screen to read only the receiving
				// card number.
				brushMode = CardInputMode.PAN_ONLY;
				recheckDevice();
				break;
			case R.id.sale_transfer_next:
				submitTransfer();
				break;
			case R.id.back_btn:
				finish();
				break;
			case R.id.btn_refresh:
				// With type 1 and from=true the picker loads the type-1 list and returns the
				// chosen card as a result.
				Intent intent = new Intent(this, SelectOfterCardActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("from", true);
				startActivityForResult(intent, 1);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDeviceListening(true);
		setupTitleBar(R.layout.sale_transfer, R.layout.lottery_title_bar_refresh, getString(R.string.sale_transfer));
		startDeviceCheck();
		scheduleRecheck();
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "SaleTransferActivity";
		businessCode = "b02";
		titleResId = R.string.sale_transfer;
		// Asks the application to finish a ShowBrushActivity left open by a swipe each time this
		// screen resumes.
		SuiXinFuApplication.getInstance().finishActivity(ShowBrushActivity.class);
		super.onResume();
	}

	@Override
	protected void onDeviceReady() {
		// brushMode stays null until a button sets it, so a device-ready callback before that does
		// nothing.
		if (brushMode == CardInputMode.PAN_ONLY) {
			Intent intent = new Intent(this, ShowBrushActivity.class);
			Bundle bundle = new Bundle();
			String roolinNameEdit = payeeNameEdit.getText().toString();
			String amountEditText = amountEdit.getText().toString();
			// ShowBrushActivity copies its launch extras into the intent it sends on, so these
			// reach scheduleRecheck. newFlag "right" makes it close the pending form, and
			// onlyNeedPan "right" makes it request only the card number.
			bundle.putString("roolinNameEdit", roolinNameEdit);
			bundle.putString("amountEditText", amountEditText);
			bundle.putString("from_activity", SaleTransferActivity.class.getName());
			bundle.putString("brush_title", "receiveCard");
			bundle.putString("newFlag", "right");
			bundle.putString("onlyNeedPan", "right");
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (brushMode == CardInputMode.IN_MSR) {
			submitQuery();
		}
	}
}

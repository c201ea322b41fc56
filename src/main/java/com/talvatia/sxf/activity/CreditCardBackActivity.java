package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.model.CardBin;
import com.talvatia.sxf.model.PassengerModel;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PromptAmountEditText;
import com.talvatia.sxf.view.PromptCardEditText;
import com.talvatia.sxf.view.PromptEditText;

/**
 * 信用卡还款输入账户和金额界面
 */
public class CreditCardBackActivity extends QueryFeeActivity implements
		OnClickListener {

	PromptCardEditText creditCardInput; // 信用卡输入框
	private PromptCardEditText againCardInput; // 重新输入信用卡输入框
	private PromptAmountEditText backMoneyInput; // 金额输入框
	private Button nextButton;
	private Button refreshButton; // 刷新按钮--常用卡
	private CardInputMode brushMode;
	private WaitDialog waitDialog;
	private MessageDialogHelper promptHelper;
	private TextView cardFromView;
	String cardPan;// 常用信用卡的pan
	private PassengerModel savedCard;// 常用信用卡
	private int selectedIndex = -1;
	private PromptEditText nameInput;//转入卡户名
	boolean isBankWithName = false;//是否需要输入卡户名

	private void startDeviceCheck() {
		waitDialog = new WaitDialog(this);
		promptHelper = new MessageDialogHelper(this);
		
		cardFromView = (TextView) findViewById(R.id.card_from);

		creditCardInput = (PromptCardEditText) findViewById(R.id.credit_card_no);
		creditCardInput.setMaxLength(19);
		creditCardInput.setLabel(R.string.credit_card_no);
		creditCardInput.setHint(R.string.click_here_input_credit_no);
		creditCardInput.getEditText().setOnFocusChangeListener(new CardNoFocusListener(this));
		
		againCardInput = (PromptCardEditText) findViewById(R.id.again_credit_card_no);
		againCardInput.setMaxLength(19);
		againCardInput.setInputType(100);
		againCardInput.setHint(R.string.click_here_input_again_credit_no);
		againCardInput.setLabel(R.string.again_credit_card_no);

		backMoneyInput = (PromptAmountEditText) findViewById(R.id.input_back_credit_money);
		backMoneyInput.setText(R.string.back_money);
		backMoneyInput.setHint(R.string.click_here_input_back_money);
		backMoneyInput.setInputType(100);

		nextButton = (Button) findViewById(R.id.credit_card_next);
		nextButton.setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setText("常用信用卡");
		refreshButton.setTextSize(12);
		refreshButton.setOnClickListener(this);
		findViewById(R.id.brush_card).setOnClickListener(this);
		SuiXinFuApplication.pendingMessages.add(this);
		
		nameInput = (PromptEditText)findViewById(R.id.rool_in_name);
		nameInput.setPromptText(R.string.rool_in_name);
		nameInput.setMaxLength(8);
		nameInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		nameInput.setHint(R.string.click_here_input_name);
		
		loadFromIntent(getIntent());
		
		findViewById(R.id.back_btn).setOnClickListener(this);
	}

	private void scheduleRecheck() {
		if(validateInputs()){
			brushMode = CardInputMode.IN_MSR;
			checkDevice();
		}
	}

	/**
	 * 校验是否输入内容
	 */
	private boolean validateInputs() {
		boolean result = false;

		if (!InputValidator.checkLengthRange(creditCardInput.getText(),
				"信用卡卡号", 13, 19, promptHelper)) {
			creditCardInput.requestFocus();
		} else if (!InputValidator.checkLengthRange(againCardInput.getText(),
				"确认信用卡卡号", 13, 19, promptHelper)) {
			againCardInput.requestFocus();
		} else if (!againCardInput.getText().toString()
				.equals(creditCardInput.getText().toString())) {
			promptHelper.showQuitDialog("两次输入的信用卡卡号不一致，请重新输入", "确认");
			creditCardInput.requestFocus();
		} else if (!InputValidator.checkLengthRange(backMoneyInput.getText(), "信用卡还款金额", 1, 8, promptHelper)) {
			backMoneyInput.requestFocus();
		} else if (isBankWithName && !InputValidator.checkLengthRange(nameInput.getText(), "转入卡户名", 2, 10, promptHelper)) {
			nameInput.requestFocus();
		} else if(checkAgreement()){
			result = true;
		}

		return result;
	}

	private void applyIntentExtras() {
		Bundle extras = null;
		cardPan = null;
		if (getIntent() != null) {
			extras = getIntent().getExtras();
		}
		 if (extras != null) {
			 cardPan = extras.getString("roolOutPan");
		 }
		
		if(InputValidator.isNotEmpty(cardPan)){
			creditCardInput.setText(InputValidator.maskCardNo(cardPan));
			againCardInput.setText(InputValidator.maskCardNo(cardPan));
			updateBankView(cardPan);

			if (InputValidator.isNotEmpty(extras
					.getString("inputBackCreditMoney"))) {
				backMoneyInput.setValue(extras
						.getString("inputBackCreditMoney"));
			}
			backMoneyInput.requestFocus();
		}
	}
	
	final void updateBankView(String cardNum) {
		CardBin cb = SuiXinFuApplication.getDataStore().findCardBin(cardNum);
		bindTransRecordById(cardFromView,
				creditCardInput.getText().toString());

		// 工商银行或交通银行的信用卡需要输入户名
		if (cb != null) {
			String bank = cb.getBankName();

			if (bank.contains("工商银行") || bank.contains("交通银行")) {
				isBankWithName = true;
				findViewById(R.id.last_line).setVisibility(View.VISIBLE);
				nameInput.setVisibility(View.VISIBLE);
				backMoneyInput
						.setBackgroundResource(R.drawable.middle_radius_item_bg);
				return;
			}
		}
		
		isBankWithName = false;
		findViewById(R.id.last_line).setVisibility(View.GONE);
		nameInput.setVisibility(View.GONE);
		backMoneyInput.setBackgroundResource(R.drawable.radius_item_bg);
	}
	
	private void loadFromIntent(Intent data) {
		savedCard = (PassengerModel) data
				.getSerializableExtra("model");
		if (savedCard != null) {
			creditCardInput.setText(InputValidator.maskCardNo(savedCard
					.getId()));
			againCardInput.setText(InputValidator.maskCardNo(savedCard
					.getId()));
			nameInput
					.setText(savedCard.getType());
			
			updateBankView(creditCardInput.getText());
			creditCardInput.setEnabled(false);
			nameInput.setEnabled(false);
			backMoneyInput.requestFocus();
		} else {
			creditCardInput.setBackgroundResource(R.drawable.first_radius_item_bg);
			againCardInput.setVisibility(View.VISIBLE);
			creditCardInput.setEnabled(true);
			nameInput.setEnabled(true);
		}
	}

	@Override
	protected void ensureHelpers() {
		serviceType = TransactionType.CreditCardBack;
		transAmount = backMoneyInput.getText().toString();
		targetAccount = creditCardInput.getText().toString();
		if (cardPan != null && targetAccount.contains("*")) {
			targetAccount = cardPan;
		} else if (savedCard != null && targetAccount.contains("*")) {
			// a saved card shows masked too: its full number is the saved one
			targetAccount = savedCard.getId();
		}

		reserved = nameInput.getText().toString();
	}

	// 组装订单信息
	@Override
	protected void getBatteryText() {
		String cardName = cardFromView.getText().toString();
		if (InputValidator.isNotEmpty(cardName)) {
			cardName = cardName.substring(0, cardName.indexOf("\t"));
		}
		String cardNum = targetAccount;
		String name = nameInput.getText().toString();
		StringBuffer sb = new StringBuffer();
		sb.append(getString(R.string.acc_back_name)).append(cardName)
				.append("\n").append(getString(R.string.credit_card_no))
				.append(InputValidator.maskCardNo(cardNum))
				.append("\n").append(getString(R.string.back_money))
				.append(InputValidator.formatAmount(backMoneyInput.getText().toString()))
				.append("\n").append(getString(R.string.pay_fee))
				.append(InputValidator.formatAmount(chargeSale));

		requestBundle.putValue("Amt", backMoneyInput.getText().toString());
		requestBundle.putValue("Rmk", "");

		requestBundle.putValue("Ino", cardNum);
		requestBundle.putValue("Inm", name);

		extras.putString("user_card_bank", cardName);
		extras.putString("brush_title", "sendCard");

		// 交易明细
		extras.putString("trans_order_info_str", sb
				.toString());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 从常用信用卡返回
		if (resultCode == RESULT_OK && requestCode == 1) {
			loadFromIntent(data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.credit_card_next:
			scheduleRecheck();
			break;
		case R.id.brush_card:
			brushMode = CardInputMode.PAN_ONLY;
			checkDevice();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_refresh:
			Intent intent = new Intent(this, SelectOfterCardActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("from", true);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDeviceListening(true);
		setupTitleBar(R.layout.credit_card_back,
				R.layout.lottery_title_bar_refresh,
				getString(R.string.credit_card_transfer));

		startDeviceCheck();
		applyIntentExtras();
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "CreditCardBackActivity";
		businessCode = "b04";
		titleResId = R.string.credit_card_transfer;
		super.onResume();
	}

	@Override
	protected void onDeviceReady(){
		if (brushMode == CardInputMode.PAN_ONLY) {
			Intent intent = new Intent(this, ShowBrushActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("inputBackCreditMoney", backMoneyInput.getText().toString());
			bundle.putString("from_activity",
					CreditCardBackActivity.class.getName());
			bundle.putString("brush_title", "creditCard");
			//是否只需要获取pan
			bundle.putString("onlyNeedPan", "right");
			bundle.putString("newFlag", "right");
			intent.putExtras(bundle);
			startActivity(intent);
		} else if(brushMode == CardInputMode.IN_MSR){
			submitQuery();
		}
	}
}

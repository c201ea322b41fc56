/*
 * Confirmation page for a credit-card repayment paid with a swiped card. onResume reads the swiped
 * PAN and track, the target card, amount, message, fee and payee name from the intent extras and
 * shows a summary. A confirm click checks that a card number is shown, then the PIN, and passes
 * the plain PIN to BackgroundWorker with resultCallback. fillRequestAndPay adds the converted PIN,
 * user details, amount and target card to cardBackRequest and sends it, and backListener gets the
 * reply.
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
import com.talvatia.sxf.util.UserLocation;
import com.talvatia.sxf.dialog.LoadingDialog;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.trans.TransListener;
import com.talvatia.sxf.request.CardBackRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.ResultCallback;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.pinboard.PromptPinEditText;

public class CreditCardBackConfirmActivity extends AbstractActivity implements
		View.OnClickListener {

	static final String nextPageName = SelectOfterCardActivity.class.getName();
	PromptEditText cardNoEdit;
	PromptPinEditText pinEdit;
	LoadingDialog progressHelper;
	private MessageDialogHelper toastHelper;
	private TextView orderInfoText;
	private TextView cardFromText;
	private Button backButton;
	private Button homeButton;
	private Button confirmButton;
	CardBackRequest cardBackRequest = new CardBackRequest();
	private Bundle extras = null;
	private boolean requestSent = false;
	String creditCardNo;
	String backMoney;
	private String backMessage;
	private String chargeSale;
	String transferUserName;
	String userCardBank;

	private TransListener backListener = new CardBackListenerImpl(this);
	private ResultCallback resultCallback = new CardBackResultCallback(this);

	/**
	 * 填充还款请求并提交
	 * 
	 * @param pin
	 */
	final void fillRequestAndPay(String pin) {
		requestSent = true;// 已经有订单需要处理了别的地方就不要在收银员上按键了
		this.cardBackRequest.setPin(convertPin(pin));// 密码
		// The mobile number is set only when one is stored; logged-out users get an empty user id.
		if (UserLocation.getInstance().getMobile() != null) {
			cardBackRequest.setMobile(UserLocation.getInstance().getMobile());// 设置用户手机号
		}

		if (UserSession.isLoggedIn()) {
			cardBackRequest.setUserId(UserSession.getLoginId());// 填充用户ID
		} else {
			cardBackRequest.setUserId("");
		}

		cardBackRequest.setCardInfo(cardBackRequest.getCardInfo());// 填充卡信息
		// The amount is sent as the string from the extras, with no conversion to cents here.
		cardBackRequest.setAmount(backMoney);// 还款金额
		cardBackRequest.setCardNo(creditCardNo);
		cardBackRequest.setUserName(transferUserName);// 转账卡对应的姓名
		cardBackRequest.setMessage(backMessage);// 还款信息
		cardBackRequest.setConnectInfo(SuiXinFuApplication.getConnectInfo());
		progressHelper.showWaiting("正在通讯中，请稍候");
		operable = false;
		cardBackRequest.send();
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		progressHelper = new LoadingDialog(this);
		toastHelper = new MessageDialogHelper(this);
		orderInfoText = (TextView) findViewById(R.id.order_info);

		cardNoEdit = (PromptEditText) findViewById(R.id.bank_card_no);
		cardNoEdit.setPromptText(R.string.bank_card_number);
		cardNoEdit.setHint(R.string.please_msr);
		// With editing off and TYPE_NULL input, the number can only come from the swipe extras set
		// in onResume.
		cardNoEdit.setEditable(false);
		cardNoEdit.setOnClickListener(this);
		cardNoEdit.setInputType(InputType.TYPE_NULL);

		cardFromText = (TextView) findViewById(R.id.card_from);
		pinEdit = (PromptPinEditText) findViewById(R.id.pin);
		pinEdit.setPromptText(R.string.bank_card_pin);// 设置提示
		pinEdit.setPassword(true);// 设置密文
		pinEdit.setMaxLength(6);// 设置最大长度
		pinEdit.setHint(R.string.please_input_pin);// 设置提示信息

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);

		confirmButton = (Button) findViewById(R.id.confirm_order);
		confirmButton.setOnClickListener(this);

		// Attached once at creation, so every send reports to backListener.
		cardBackRequest.setListener(backListener);
	}

	/**
	 * 刷卡信息检验
	 * 
	 * @return boolean
	 */
	private boolean validateCard() {
		// 检测付款卡号
		if (!InputValidator.checkCardPresent(cardNoEdit.getText(), "付款卡号", toastHelper)) {
			// Reached when the card-number field fails the presence check; focus moves back to it
			// and confirm stops.
			cardNoEdit.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * PIN加密
	 */
	private void submitPin() {
		// An empty PIN sets mode 99 and falls through to the 6-to-6 check; 1 to 5 characters show
		// a length message and stop.
		if (pinEdit.getText().length() == 0) {
			cardBackRequest.setPinMode("99");
		} else if (pinEdit.getText().length() < 6) {
			toastHelper.showMessage(getString(R.string.password_length_error));
			return;
		}
		if (!InputValidator.checkLengthRange(pinEdit.getText(), "密码为6位数字",
				6, 6, toastHelper)) {
			pinEdit.setText("");
		} else {
			// Mode 13 and the plain PIN go to BackgroundWorker, and resultCallback receives the
			// outcome.
			cardBackRequest.setPinMode("13");
			String plainPin = pinEdit.getText().toString();
			progressHelper.show(getString(R.string.load_encryption));
			BackgroundWorker.getInstance().submit(resultCallback, plainPin);
		}
	}

	/**
	 * 界面点击事件处理
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.home_btn:
			Intent intent = new Intent(this, IndexActivity.class);
			jump(intent);
			break;
		case R.id.confirm_order:// 确认支付操作
			// The PIN is checked only after a card number is present.
			if (validateCard()) {
				submitPin();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.credit_card_back_cost_payoff, R.layout.opr_title_bar,
				getString(R.string.msr_page));
		initViews();
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "CreditCardBackConfirmActivity";
		extras = getIntent().getExtras();
		if (extras != null) {
			// Every value below comes only from the extras; without them the page shows no summary
			// and the request has no card data.
			String roolout_msr = extras.getString("roolOutMsr");
			String roolout_pan = extras.getString("roolOutPan");

			cardBackRequest.setTrack(roolout_msr);
			cardBackRequest.setPan(roolout_pan);
			showCardBank(cardFromText, roolout_pan);
			cardNoEdit.setText(roolout_pan);// 设置卡号
			// Focus moves to the PIN field only when extras arrived.
			pinEdit.requestFocus();

			creditCardNo = extras.getString("credit_card_no");// 信用卡卡号
			backMoney = extras.getString("credit_back_money");// 还款金额
			backMessage = extras.getString("credit_back_msg");// 还款留言
			chargeSale = extras.getString("chargeSale");// 手续费
			transferUserName = extras
					.getString("transfer_to_card_user_name");
			userCardBank = extras.getString("user_card_bank");

			// Three lines: grouped credit-card number, repayment amount, then fee; the fee is only
			// shown, never put on the request.
			StringBuffer temp = new StringBuffer();
			temp.append(getString(R.string.credit_card_no))
					.append(InputValidator.formatCardGrouping(creditCardNo)).append("\n")
					.append(getString(R.string.back_money))
					.append(InputValidator.formatAmount(backMoney)).append("\n")
					.append("手续费:").append(InputValidator.formatAmount(chargeSale));
			orderInfoText.setText(temp.toString());

			// Transfer serial and date pass straight from the extras to the request.
			cardBackRequest.setTransferSsn(extras.getString("transfer_ossn"));
			cardBackRequest.setTransferDate(extras.getString("transfer_date"));
		}
		super.onResume();
	}
}

/*
 * Confirms a game top-up paid by bank card. onResume reads the swiped card and the order fields
 * from the launching Intent's extras, shows a summary and loads the card data into
 * transactionRequest. The confirm button runs submitPayment, which checks the PIN, sets the PIN
 * flag and hands the PIN to BackgroundWorker with encryptCallback. sendRequest then adds the
 * order, session and device fields and sends the request, whose listener was attached in
 * initViews. initViews must run before onResume, which writes into the views it looks up.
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
import com.talvatia.sxf.util.SystemUtil;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.trans.TransactionRequest;
import com.talvatia.sxf.trans.TransListener;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.ResultCallback;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.pinboard.PromptPinEditText;

public class GameRechargeConfirmActivity extends AbstractActivity implements
		View.OnClickListener {

	static final String gameRechargeClassName = GameRechargeActivity.class
			.getName();

	PromptEditText cardNoEditText;

	PromptPinEditText pinEditText;

	private Button backButton;

	private Button homeButton;

	private TextView cardFromView;

	private Button confirmButton;

	private MessageDialogHelper messageHelper;

	private Bundle extras;

	WaitDialog progressDialog;

	/**
	 * 充值信息展示
	 */
	private TextView orderInfoView;

	/**
	 * 缴费码
	 */
	String phoneNumber;

	/**
	 * 充值金额
	 */
	String orderMoney;

	/**
	 * 游戏代码
	 */
	private String gameCode;

	/**
	 * 游戏数量
	 */
	private String gameNum;

	/**
	 * 游戏名称
	 */
	private String gameName;

	/**
	 * 游戏单价
	 */
	private String gamePrice;

	/**
	 * One request object serves the whole activity, so the card number, track data and transfer
	 * serial and date set in onResume stay on it until sendRequest adds the rest and sends.
	 */
	TransactionRequest transactionRequest = new TransactionRequest();

	private boolean requestSent = false;

	/**
	 * Both helpers are built with this activity during field initialization, before onCreate runs;
	 * requestListener is attached to transactionRequest in initViews.
	 */
	private TransListener requestListener = new GameRechargeRequestListener(
			this);

	private ResultCallback encryptCallback = new GameRechargeEncryptCallback(
			this);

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

		// TYPE_NULL, together with setEditable(false), keeps a keyboard from editing the card
		// number, which onResume fills from the swipe result.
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
		transactionRequest.setListener(requestListener);
		// operable is a static field on AbstractActivity and is shared with every activity; it is
		// set true here and set false in sendRequest just before send.
		AbstractActivity.operable = true;
	}

	/**
	 * 交易提交
	 */
	private void submitPayment() {
		String pinBlok = "";
		int pwdLength = pinEditText.getText().length();
		// An empty PIN sets flag "99" but does not return, so it still reaches the 6-to-6 length
		// check below; a PIN of 1 to 5 characters stops here with an error.
		if (pwdLength == 0) {
			transactionRequest.setPinFlag("99");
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
			// Only a PIN that passes the length check gets here, and "13" replaces any "99" set
			// above. For example, "123456" is flagged "13" and submitted with encryptCallback,
			// while "1234" was rejected above.
			transactionRequest.setPinFlag("13");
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
		transactionRequest.setPinBlock(convertPin(pinBlock));
		if (SystemUtil.getDeviceInfo() != null) {
			transactionRequest.setDeviceInfo(SystemUtil.getDeviceInfo());
		}
		if (UserSession.isLoggedIn()) {
			transactionRequest.setLoginMobile(UserSession.getLoginId());
		} else {
			transactionRequest.setLoginMobile("");
		}

		transactionRequest.setMacKey(transactionRequest.generateMacKey());

		transactionRequest.setNetworkType("1");

		// 缴费码
		transactionRequest.setPayCode(phoneNumber);
		// 游戏代码
		transactionRequest.setGameCode(gameCode);
		// 游戏数量
		transactionRequest.setGameNum(gameNum);

		// 用户缴费面额
		String orderMoneyText = orderMoney;
		transactionRequest.setAmount(orderMoneyText);
		transactionRequest.setDeviceId(SystemUtil.getDeviceId2(SuiXinFuApplication.appContext));
		// 发送请求
		progressDialog.showProgress("正在通讯中，请稍候");
		// Turns the shared flag off just before send; nothing in this class turns it back on.
		AbstractActivity.operable = false;
		transactionRequest.send();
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
			// Unlike Back, Home does not call finish here; it only passes an Intent for
			// IndexActivity to jumpTo.
			intent = new Intent(this, IndexActivity.class);
			jumpTo(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.game_recharge_payoff, R.layout.opr_title_bar,
				getString(R.string.msr_page));
		initViews();
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "GameRechargeConfirmActivity";

		// 获取传递的参数：刷卡解析的结果
		extras = this.getIntent().getExtras();
		if (extras != null) {
			String track2 = extras.getString("roolOutMsr");
			String pan = extras.getString("roolOutPan");
			transactionRequest.setCardNo(pan);
			transactionRequest.setTrackData(track2);
			showCardFrom(cardFromView, pan);
			cardNoEditText.setText(pan);
			orderMoney = extras.getString("order_money");
			phoneNumber = extras.getString("edlta_phone_number");
			gameCode = extras.getString("game_code");
			gameNum = extras.getString("game_num");
			gameName = extras.getString("game_name");
			gamePrice = extras.getString("game_price");
			// The summary has four label and value lines: payment code, game name, game count and
			// the recharge amount formatted by InputValidator.formatAmount.
			StringBuilder sb = new StringBuilder();
			sb.append(getString(R.string.game_payment_code)).append(phoneNumber)
					.append("\n").append(getString(R.string.game_name))
					.append(gameName).append("\n")
					.append(getString(R.string.game_num)).append(gameNum)
					.append("\n")
					.append(getString(R.string.recharge_money))
					.append(InputValidator.formatAmount(orderMoney));
			orderInfoView.setText(sb.toString());
			transactionRequest.setTransferSsn(extras.getString("transfer_ossn"));
			transactionRequest.setTransferDate(extras.getString("transfer_date"));
		}

		pinEditText.requestFocus();
		super.onResume();
	}

}

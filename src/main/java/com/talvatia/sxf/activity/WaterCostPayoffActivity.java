/*
 * Payment step for a utility bill (water, electricity, gas or phone and broadband). It copies the
 * card, amount, trace number, unit and account from the Intent extras into a WaterCostRequest and
 * shows a summary. Confirm requires a card number and a trace number and a 6-digit PIN, then
 * encrypts the PIN on BackgroundWorker. payListener hands the result to submitPayment, which
 * completes and sends the request. requestListener closes the loading dialog, restores operable,
 * and opens SaleTransferShowActivity on "0000" or shows an alert.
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
import com.talvatia.sxf.request.BaseRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.request.WaterCostRequest;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.ResultCallback;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LogUtils;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.pinboard.PromptPinEditText;

/**
 * 缴费界面：输入密码，提交缴费申请
 */
public class WaterCostPayoffActivity extends AbstractActivity implements
		View.OnClickListener {

	static final String activityName = WaterCostActivity.class.getName();

	private Button confirmButton;

	private Button backButton;
	private Button homeButton;

	PromptPinEditText pinInput;

	PromptEditText bankCardNoInput;
	private TextView orderInfoView;

	String amount;

	/**
	 * Despite its name, this field is the loading dialog; user prompts and alerts go through
	 * messageHelper2.
	 */
	com.talvatia.sxf.dialog.LoadingDialog messageHelper;
	private com.talvatia.sxf.dialog.MessageDialogHelper messageHelper2;
	/**
	 * Comes from the PAYMENT_TYPE extra. Values 0 to 3 choose the type label, and any other value
	 * shows the water label.
	 */
	int paymentType = 0;
	private TextView cardFromView;

	// 缴费请求
	private WaterCostRequest payRequest = new WaterCostRequest();

	// 防止重复提交
	private boolean submitted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.water_cost_payoff,
				R.layout.opr_title_bar, getString(R.string.msr_page));
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {

		messageHelper2 = new com.talvatia.sxf.dialog.MessageDialogHelper(this);

		orderInfoView = (TextView) findViewById(R.id.order_info);
		
		// 银行卡控件
		bankCardNoInput = (PromptEditText) findViewById(R.id.bank_card_no);
		bankCardNoInput.setPromptText(R.string.bank_card_number);
		bankCardNoInput.setHint(R.string.please_msr);
		bankCardNoInput.setEditable(false);
		bankCardNoInput.setInputType(InputType.TYPE_NULL);
		
		cardFromView= (TextView) findViewById(R.id.card_from);
		// 密码控件
		pinInput = (PromptPinEditText) findViewById(R.id.pin);
		pinInput.setMaxLength(6);
		pinInput.setPromptText(R.string.bank_card_pin);
		pinInput.setPassword(true);
		pinInput.setHint(R.string.please_input_pin);

		// 确认按钮
		confirmButton = (Button) findViewById(R.id.confirm_order);
		confirmButton.setOnClickListener(this);

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);

		// The request listener is attached once; the same payRequest is reused for every confirm
		// on this page.
		payRequest.setListener(requestListener);

		messageHelper = new com.talvatia.sxf.dialog.LoadingDialog(this);
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "WaterCostPayoffActivity";
		
		Bundle b = getIntent().getExtras();

		// With no extras, the request keeps no card or trace number, so confirm only asks for a
		// card swipe.
		if (b != null) {
			String cardMsr = b.getString("roolOutMsr");
			String pan = b.getString("roolOutPan");
			
			showCardFrom(cardFromView, pan);

			// 下单申请
			payRequest.setCardNo(pan);
			payRequest.setTrackData(cardMsr);
			bankCardNoInput.setText(pan);

			// 缴费金额
			amount = b.getString("AMOUNT");
			payRequest.setAmount(amount);

			// 查询流水号
			String orderId = b.getString("TRACE_NO");
			payRequest.setTraceNo(orderId);
			LogUtils.debug("WaterCostPayoffActivity", "水费金额：" + amount + "   查询流水号：" + orderId);

			// 缴费的户号
			String unitNo = b.getString("UNIT_NO");
			payRequest.setUnitNo(unitNo);

			// 缴费的用户账号
			String payAcct = b.getString("PAYMENT_ACCOUNT");
			payRequest.setPaymentAccount(payAcct);

			StringBuilder msgInfo = new StringBuilder();
			
			msgInfo.append("缴费账户:").append(payAcct).append("\n");

			// getInt yields 0 when the key is absent, which selects the water label.
			paymentType = b.getInt("PAYMENT_TYPE");

			// 显示订单信息
			if (orderInfoView != null && amount != null) {
				// For example, PAYMENT_TYPE 2 appends the gas label resource; 5 falls to default
				// and reads as water.
				switch (paymentType) {
				case 0:
					msgInfo.append("缴费类型:水费      ");
					break;

				case 1:
					msgInfo.append("缴费类型:电费      ");
					break;

				case 2:
					msgInfo.append("缴费类型:" + getString(R.string.gas_cost)
							+ "      ");

					break;

				case 3:
					msgInfo.append("缴费类型:固话/宽带费      ");
					break;

				default:
					msgInfo.append("缴费类型:水费      ");
					break;
				}
				
				// 显示金额
				msgInfo.append("\n").append("缴费金额:").append(InputValidator.formatAmount(amount));
				orderInfoView.setText(msgInfo.toString());
				
				
				// The serial and date are set only inside this block, so they stay unset whenever
				// orderInfoView or amount is null.
				payRequest.setOssn(b.getString("transfer_ossn"));
				payRequest.setTransferDate(b.getString("transfer_date"));
			}
		}

		// Focus always moves to the PIN, even when no extras arrived.
		pinInput.requestFocus();
		super.onResume();
	}

	/**
	 * 提交缴费
	 */
	protected void submitPayment(String encryptedPwd) {
		// submitted is set here, but onClick never reads it, so it does not block a second
		// confirm.
		submitted = true;

		payRequest.setPinBlock(buildPinBlock(encryptedPwd));

		if (BaseRequest.getBaseUrl() != null) {
			payRequest.setServerAddress(BaseRequest.getBaseUrl());
		}

		if (UserSession.isLoggedIn()) {
			payRequest.setToken(UserSession.getLoginId());
		} else {
			payRequest.setToken("");
		}

		// The original order number is taken from the request's own current order number.
		payRequest.setOriginalOrderNo(payRequest.getOrderNo());
		payRequest.setPayType("1");
		// The card number is re-read from the visible field, which onResume filled from the PAN
		// extra.
		payRequest.setCardNo(bankCardNoInput.getText().toString());
		
		payRequest.setTerminalId(SuiXinFuApplication.sessionId);

		messageHelper.showWaiting("正在通讯中，请稍候");
		// operable stays false until requestListener sets it back in either callback.
		operable = false;
		payRequest.send();
	}

	/**
	 * 界面交互事件响应
	 */
	@Override
	public void onClick(View arg0) {

		Intent it;
		switch (arg0.getId()) {
		case R.id.confirm_order:
			// Both a card number and a trace number must be present. Null and empty values show
			// the same swipe prompt.
			if (payRequest.getCardNo() == null || payRequest.getTraceNo() == null) {
				messageHelper2.showPrompt(getString(R.string.please_brush_card));
			} else if (payRequest.getCardNo().length() == 0
					|| payRequest.getTraceNo().length() == 0) {
				messageHelper2.showPrompt(getString(R.string.please_brush_card));
			} else {

				int pwdlength = pinInput.getText().length();

				if (pwdlength == 0) {
					// An empty PIN sets PIN flag "99" before prompting, and nothing is sent.
					payRequest.setPinFlag("99");
					messageHelper2.showPrompt(getString(R.string.please_input_pin));

				} else if (pwdlength < 4) {

					// Covers 1 to 3 characters. For example, 5 digits passes this test but fails
					// the 6 to 6 range check below, and the field is cleared.
					messageHelper2.showPrompt(getString(R.string.password_length_error));
				} else {

					// 交易密码
					if (!InputValidator.checkLengthRange(pinInput.getText(), "密码为6位数字",
							6,
							6, messageHelper2)) {
						pinInput.setText("");

					} else {
						// PIN flag "13" is set only once a full 6-digit PIN is present, just
						// before encryption.
						payRequest.setPinFlag("13");

						// 进行密码加密操作，异步回调
						String pwdPlain = pinInput.getText().toString();
						messageHelper.show(getString(R.string.load_encryption));

						// The plain PIN is encrypted in the background and returned through
						// payListener.
						BackgroundWorker.getInstance().submit(payListener, pwdPlain);
					}
				}
			}
			break;

		case R.id.back_btn:
			this.finish();
			break;

		case R.id.home_btn:
			it = new Intent(this, IndexActivity.class);
			launch(it);
			break;

		default:
			break;
		}
	}

	private ResultCallback payListener = 
			new ResultCallback() {

		// The result code is ignored: the encrypted block always goes on to submitPayment.
		public void onResult(int code, String encryptBlock) {
			
			submitPayment(encryptBlock);
		}
	};

	
	
	

	/**
	 * 提交支付请求，结果回调
	 */
	private com.talvatia.sxf.trans.TransListener requestListener = 
			new com.talvatia.sxf.trans.TransListener() {

		public void onLoadSuccess() {

			// A null response code is treated as "98" and reaches the generic failure alert.
			String op = payRequest.getResponseCode();
			if (op == null) {
				op = "98";
			}
			messageHelper.dismiss();
			operable = true;

			// On success the result page opens, but this page is not finished, unlike the transfer
			// page.
			if (op.equals("0000")) {
				// 跳转到结果页面
				Intent nextIt = new Intent(
						WaterCostPayoffActivity.this,
						SaleTransferShowActivity.class);
				Bundle b = new Bundle();
				b.putString("bank_name", getResources().getString(R.string.bank_name));
				b.putString("PAY_AMOUNT",InputValidator.formatAmount(amount));
				b.putString("response_code", "00");
				nextIt.putExtras(b);
				startActivity(nextIt);
			} else if (op.equals("98")) {
				// Alert with the order number and transaction id, followed by the generic
				// load-failure string.
				messageHelper2.showAlert(payRequest.getOrderNo() + "\n"
						+ "交易ID:"
						+ payRequest.getTransactionId() + "\n"
						+ getString(R.string.load_fail));

			} else {
				messageHelper2.showAlert(payRequest.getOrderNo() + "\n"
						+ "交易ID:"
						+ payRequest.getTransactionId() + "\n"
						+ payRequest.getResponseMessage());
			}
		}

		public void onLoadFailer(String errorMsg) {
			operable = true;
			messageHelper.dismiss();
			// A null error message only closes the dialog and shows nothing.
			if (errorMsg != null) {
				messageHelper2.showAlert(errorMsg);
			}
		}

	};


}

/*
 * Confirms a quick payment with a bound card. The card list and transaction arguments come from
 * the launching intent, and the trans_ast extra decides whether an SMS code is needed. The user
 * picks a card, may request a code and enters a payment password. quickPayConfirm copies the
 * inherited request parameters, removes their amount and adds card, code and encrypted password
 * fields, then posts to a path built from the transfer code. onSuccess tells an SMS-code response
 * from a payment response by isSmsRequest and smsSent, and opens the success page after a payment.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.adapter.MyCardAdapter;
import com.talvatia.sxf.http.ResultMap;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.RsaEncryptor;
import com.talvatia.sxf.view.PromptEditText;

import java.util.List;

/**
 * 快捷支付确认页面
 */
public class QuickPayConfirmActivity extends AbsNoCardPayActivity {

	private ListView cardListView;
	private PromptEditText smsEdit;
	private MyCardAdapter cardAdapter;
	private Button sendSmsButton;
	/**
	 * True only when the trans_ast extra is "1"; then the SMS row stays visible and validateInputs
	 * demands a four-character code.
	 */
	private boolean smsRequired;
	/**
	 * Set when a resend request goes out, so onSuccess shows the phone notice and countdown;
	 * onClick clears it on every click.
	 */
	private boolean smsSent = false;
	private String payTypeCode = "";
	private String payTypeName;

	/* 获取参数中的银行卡信息 */
	private void launchPayment() {
		// The first element of the quick_pay_bank_list extra is itself the list of cards.
		List bankCardlist = (List) getIntent().getParcelableArrayListExtra(
				"quick_pay_bank_list").get(0);
		cardAdapter.setCards(bankCardlist);
		argsBundle = getIntent().getExtras();
		/** 没有参数时关闭页面 */
		if (null == argsBundle) {
			finish();
		}
	}

	/**
	 * 用户对开通过卡进行请求短信验证码
	 */
	private void requestSmsCode() {
		if (hasSelectedCard()) {
			requestSms(String.valueOf(cardAdapter.getSelectedCard().getMobileNo()),true);
			smsSent = true;
		}
	}

	/**
	 * 是否有选中的卡，没有则给出提示
	 */
	private boolean hasSelectedCard() {
		if (cardAdapter.getSelectedPosition() < 0) {
			dialogHelper.showMessage("请选择支付卡");
			return false;
		}
		return true;
	}

	/**
	 * 校验支付卡、短信验证码（需要时）和支付密码
	 */
	private boolean validateInputs() {
		boolean result;
		if (hasSelectedCard()) {
			if (smsRequired) {
				result = InputValidator.checkLength(smsEdit.getText(), "短信验证码", 4,
						dialogHelper);
				if (!result) {
					smsEdit.requestFocus();
					return false;
				}
			}
		} else {
			return false;
		}
		result = InputValidator.checkLengthRange(pinInput.getText(), "支付密码", 6, 32,
				dialogHelper);
		if (!result) {
			pinInput.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * 不上传支付金额，并根据不同业务添加额外上送的参数
	 */
	private void prepareParams() {
		// Drops Amt from the copied parameters. quickPayConfirm adds it again from transferMoney, so
		// the sent Amt always comes from that field.
		if(requestBundle.getMap().containsKey("Amt")){
			requestBundle.getMap().remove("Amt");
		}
		addParams(requestBundle.getMap());
		if ("b05".equals(transferCode)) {
			payTypeCode = "07";
		} else if ("b08".equals(transferCode)) {
			resolvePaymentType();// 根据传递的缴费类型而定
		} else if ("c04".equals(transferCode)) {
			putParam("Cno", UserSession.getIdCardNo());
			putParam("Ctp", "0");
			putParam("Cnm", UserSession.getLoginName());
		}
	}

	private void resolvePaymentType() {
		// Bundle.getInt returns 0 for a missing key, so an absent PAYMENT_TYPE maps like 0, and
		// any value outside 0 to 3 also falls back to water.
		switch (argsBundle.getInt("PAYMENT_TYPE")) {
		case 0:
			payTypeCode = "01";
			payTypeName = "水费";
			break;
		case 1:
			payTypeCode = "02";
			payTypeName = "电费";
			break;
		case 2:
			payTypeCode = "03";
			payTypeName = getString(R.string.gas_cost);
			break;
		case 3:
			payTypeCode = "04";
			payTypeName = "固话/宽带费";
			break;
		default:
			payTypeCode = "01";
			payTypeName = "水费";
			break;
		}
		setResultTitle(payTypeName);
	}

	@Override
	protected void initPinViews() {
		super.initPinViews();
		Button button = (Button) findViewById(R.id.btn_refresh);
		button.setOnClickListener(this);
		button.setText(getString(R.string.bind_new_card));
		cardAdapter = new MyCardAdapter(this,0);
		cardListView = (ListView) findViewById(R.id.quick_pay_mycard_list);
		cardListView.setAdapter(cardAdapter);
		cardListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		smsEdit = (PromptEditText) findViewById(R.id.sms_edittext);
		smsEdit.setPromptText("短信验证码：");
		smsEdit.setHint("请输入4位短信验证码");
		smsEdit.setMaxLength(4);
		smsEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		sendSmsButton = (Button) findViewById(R.id.repeat_get_sms);
		sendSmsButton.setOnClickListener(this);

		// Must run before the lines below, which read argsBundle set by launchPayment.
		launchPayment();
		// For b08 transfers resolvePaymentType later replaces this name during prepareParams.
		payTypeName = InputValidator.lookupNameByCode(argsBundle.getString("transfer_code"));
		setRequestInfo(TransInfoConfirmActivity.class.getName(), payTypeName);
		smsRequired = "1".equals(argsBundle.getString("trans_ast"));
		smsSent = false;
		if (!smsRequired) {// 不需要短信验证码时隐藏
			findViewById(R.id.layout_sms).setVisibility(View.GONE);
			sendSmsButton.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onSuccess(ResultMap result) {
		super.onSuccess(result);
		// A response to a resend click shows the selected card's phone through maskRange with 3
		// and 7 and starts the countdown; any other SMS response gets only the base handling.
		if (isSmsRequest() && smsSent) {
			((TextView) findViewById(R.id.textview_sms))
					.setText("短信验证码已发送至"
							+ InputValidator.maskRange(String.valueOf(cardAdapter.getSelectedCard().getMobileNo()), 3, 7)
							+ "的手机");
			startCountdown(sendSmsButton);
		} else if (!isSmsRequest()) {// 支付完成后跳转成功页面
			Intent i = new Intent(this, TransSuccessActivity.class);
			String resultMsgStr = payTypeName + "成功";
			String resultMsgDetail = "金额：" + InputValidator.formatAmount(argsBundle.getString("transfer_money"));
			// For c04 the message becomes order details, using transferMoney for the amount and
			// OrderId from the response.
			if ("c04".equals(transferCode)) {
				resultMsgStr = "您的订单已受理";
				resultMsgDetail = "订单号："+result.get("OrderId") + "\n支付金额："
						+ InputValidator.formatAmount(transferMoney) + "\n系统正在出票中...";
			}
			i.putExtra("result_title", resultMsgStr);
			i.putExtra("success_info", resultMsgDetail);
			InputValidator.saveModel(transferToCardNo, payTypeCode);
			startActivity(i);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Cleared before the base click handling, so only the resend path below sets it again.
		smsSent = false;
		super.onClick(v);
		switch (v.getId()) {
		case R.id.repeat_get_sms:// 再次请求短信验证码
			requestSmsCode();
			break;
		case R.id.btn_refresh:
			Intent i = new Intent(this, QuickPayInputCardNoActivity.class);
			i.putExtra("has_open_quick_pay",
					getIntent().getBooleanExtra("has_open_quick_pay", false));
			startActivity(i);
			break;
		default:
			break;
		}
	}

	/**
	 * 确认交易
	 */
	public void quickPayConfirm(View v) {
		if (validateInputs()) {
			prepareParams();
			putParam("Amt", transferMoney);
			putParam("Ssn", transferOssn);
			putParam("RDt", transferDate);
			putParam("OkTp", "2");
			putParam("Ono", cardAdapter.getSelectedCard().getId());
			// Sent even when no code is required, holding whatever the hidden field contains.
			putParam("VerCd", String.valueOf(smsEdit.getText()));
			putParam("TxnTp", "3");
			try {
				String rsaEncrypted;
				rsaEncrypted = RsaEncryptor.rsaEncrypt(String.valueOf(pinInput.getText()));
				putParam("Pkey", rsaEncrypted);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Only the gift card transfer code uses the .sxf suffix; every other code is sent with
			// .do.
			if ("giftCardMng/doPay".equals(transferCode)) {
				sendWithDialog(transferCode + ".sxf");
			} else {
				sendWithDialog(transferCode + ".do");
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.quick_pay_confirm,
				R.layout.lottery_title_bar_refresh, getString(R.string.fy_quick_payment));
		initPinViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadArguments();
	}
}

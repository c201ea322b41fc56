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
import com.talvatia.sxf.request.TxnCallback;
import com.talvatia.sxf.request.TxnRequest;
import com.talvatia.sxf.util.BackgroundWorker;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.ResultCallback;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.pinboard.PromptPinEditText;

/**
 * 提现刷卡确认支付
 */
public class CashSweepConfirmActivity extends AbstractActivity implements
		OnClickListener, TxnCallback {
	private static final String cashSweepActivityName = CashSweepActivity.class
			.getName();
	TxnRequest transRequest = new TxnRequest(2);// 交易提现请求
	private ResultCallback responseListener = new CashSweepResultCallback(this);

	private Button confirmButton;// 确认订单
	private TextView cardFromView;// 银行卡显示

	private Bundle extras;
	private String amount;

	PromptEditText cardNoInput;// 银行卡号
	PromptPinEditText pinInput;// 银行卡密码

	private void ensureHelpers() {
		cardNoInput = (PromptEditText) findViewById(R.id.bank_card_no);
		cardNoInput.setPromptText(R.string.bank_card_number);
		cardNoInput.setHint(R.string.please_msr);
		cardNoInput.setEditable(false);
		cardNoInput.setOnClickListener(this);
		cardNoInput.setInputType(InputType.TYPE_NULL);

		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.home_btn).setOnClickListener(this);

		cardFromView = (TextView) findViewById(R.id.card_from);
		pinInput = (PromptPinEditText) findViewById(R.id.pin);
		pinInput.setPromptText(R.string.bank_card_pin);
		pinInput.setMaxLength(6);
		pinInput.setPassword(true);
		pinInput.setHint(R.string.please_input_pin);

		confirmButton = (Button) findViewById(R.id.confirm_order);
		confirmButton.setOnClickListener(this);
	}

	private boolean validateInputs() {
		boolean result = false;

		if (InputValidator.checkNotEmpty(cardNoInput.getText(), "银行卡号", dialogHelper)) {
			if (!InputValidator.checkLengthRange(pinInput.getText(), "密码为6位数字", 6, 6,
					dialogHelper)) {
				pinInput.setText("");
			} else
				result = true;
		}

		return result;
	}

	/**
	 * 提交支付
	 */
	private void submitPayment() {
		if (validateInputs()) {
			transRequest.setResultCallback(this);
			loadingDialog.showWithMessage(getString(R.string.load_encryption));
			BackgroundWorker.getInstance().submit(responseListener,
					pinInput.getText().toString());
		}
	}

	/**
	 * 发送支付请求
	 */
	protected void sendPayRequest(String pinBlockSecret) {
		transRequest.setOrderKey(normalizeText(pinBlockSecret));
		loadingDialog.setMessageText("正在通讯中，请稍候");
		transRequest.submit();
	}

	// 交易回调
	@Override
	public void onSuccess(String type, String description, String orderNumber) {
		loadingDialog.cancel();
		finishBrushActivities();
		if ("0000".equals(type)) {
			SuiXinFuApplication.getInstance().finishActivity(
					CashSweepActivity.class);

			// 交易成功
			Intent successIntent = new Intent(this, TransSuccessActivity.class);
			successIntent.putExtra(
					"success_info",
					"订单金额：" + InputValidator.formatAmount(amount) + "\n手续费："
							+ InputValidator.formatAmount(orderNumber));
			successIntent.putExtra("result_title", getString(R.string.order_pay)
					+ "成功");
			startActivity(successIntent);
			finish();
		} else if (isValidInput(type)) {
			showTransFailed(description, cashSweepActivityName);
		} else {
			Intent failedIntent = new Intent(this, TransFailedActivity.class);
			Bundle bd = new Bundle();
			String title = "订单支付失败";
			if (isDemoCode(type)) {
				SuiXinFuApplication.getInstance().finishActivity(
						CashSweepActivity.class);
				description = getString(R.string.trade_time_out);
				title = "订单支付请求已受理";
			}
			bd.putString("FAILED_INFO", description);
			bd.putString("response_code", type);
			bd.putString("result_title", title);
			failedIntent.putExtras(bd);
			startActivity(failedIntent);
			finish();
		}
	}

	@Override
	public void onFailure(String type, String description) {
		loadingDialog.cancel();
		dialogHelper.showErrorDialog("订单支付失败" + description);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.confirm_order:
			submitPayment();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.home_btn:
			Intent intent = new Intent(this, IndexActivity.class);
			startActivityReorder(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.game_recharge_payoff,
				R.layout.opr_title_bar,
				getString(R.string.msr_page));
		ensureHelpers();
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "CashSweepConfirmActivity";
		extras = getIntent().getExtras();
		if (extras != null) {
			String msr = extras.getString("roolOutMsr"); // 磁道信息
			String pan = extras.getString("roolOutPan");
			transRequest.setOrderNo(pan);
			transRequest.setOrderRef(msr);
			bindTransRecordById(cardFromView, pan);
			cardNoInput.setText(pan);

			transRequest.setMerchantCode(extras
					.getString("trans_mchnt_cd")); // 商户号
			transRequest.setGoodsNum(extras
					.getString("trans_mchnt_ssn")); // 商户流水号
			amount = extras
					.getString("trans_money"); // 交易金额
			transRequest.setAmount(amount);
			transRequest.setOkFormat("13");
			transRequest.setOkType(SuiXinFuApplication.getAppType());
			transRequest.setSsn(extras
					.getString("transfer_ossn")); // 原始流水号
			transRequest.setRDate(extras
					.getString("transfer_date")); // 交易日期
		}
		pinInput.requestFocus();

		super.onResume();
	}
}

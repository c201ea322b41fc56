/*
 * Pays a merchant order by its order number. The OK button checks the number and the agreement,
 * then queries the order through a TxnRequest. On a "0000" answer the screen keeps the merchant
 * and order data and starts the shared transaction flow. initTransParams then feeds code b18, the
 * order amount and the order number to quickPay, and buildConfirmExtras turns the same data into
 * the confirm screen's extras.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvatia.sxf.R;
import com.talvatia.sxf.request.TxnRequest;
import com.talvatia.sxf.request.TxnResponseListener;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PromptCardEditText;

public class CashSweepActivity extends BaseTransActivity implements View.OnClickListener, TxnResponseListener {

	private PromptCardEditText orderNoInput;
	private String mchntCd;
	private String mchntName;
	private String orderSsn;
	private String orderFee;
	private String orderAmount;
	private TxnRequest orderQueryTask = new TxnRequest(1);

	private void iniComponent() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.home_btn).setOnClickListener(this);
		findViewById(R.id.cash_sweep_bt_ok).setOnClickListener(this);

		orderNoInput = (PromptCardEditText) findViewById(R.id.cash_sweep_order_pay_no);
		orderNoInput.setHint(R.string.please_writer_mchnt_order_no);
		// The field accepts at most 14 characters, and validateInput requires exactly 14.
		orderNoInput.setMaxLength(14);
	}

	private void submitQuery() {
		if (!validateInput()) {
			return;
		}

		orderQueryTask.setResponseListener(this);
		orderQueryTask.setMerchantNo(orderNoInput.getText().trim());
		orderQueryTask.submit();
		// onSuccess or onFailure cancels this dialog when the query answers.
		progressDialog.show();
	}

	private boolean validateInput() {
		boolean valid = false;
		// The do-while(false) lets each failed check break out with valid still false; the
		// agreement is checked only after the number passes.
		do {
			if (!InputValidator
					.checkExactLength(orderNoInput.getText(), "示例交易号", 14, dialogHelper)) {
				orderNoInput.requestFocus();
				break;
			}
			if (!checkAgreement()) {
				break;
			}
			valid = true;
		} while (false);
		return valid;
	}
	
	@Override
	protected void initTransParams() {
		// Matches the business code set in onResume.
		transCode = "b18";
		transAmount = orderAmount;
		merchantSsn = orderSsn;
	}

	@Override
	public void onSuccess(String respCode, String err, String mchntCd, String mchntName, String orderNo,
			String fee, String amount) {
		progressDialog.cancel();

		// Only "0000" stores the order and starts paying; any other code shows err, while
		// onFailure handles a failed query and adds a retry hint.
		if ("0000".equals(respCode)) {
			this.mchntCd = mchntCd;
			this.mchntName = mchntName;
			orderSsn = orderNo;
			orderFee = fee;
			orderAmount = amount;

			startTransaction();
		} else {
			dialogHelper.showErrorDialog("查询订单失败：" + err);
		}
	}

	@Override
	protected void buildConfirmExtras() {
		// Fills cash_sweep_detail with the merchant code, name, formatted amount, formatted remark
		// and order number, in that order.
		String info = String.format(getString(R.string.cash_sweep_detail), mchntCd, mchntName,
				InputValidator.formatAmount(orderAmount), InputValidator.formatAmount(remark),
				orderSsn);

		extras = new Bundle();
		extras.putString("trans_mchnt_cd", mchntCd);
		extras.putString("trans_mchnt_ssn", orderSsn);
		extras.putString("trans_money", orderAmount);
		extras.putString("from_activity", CashSweepConfirmActivity.class.getName());
		extras.putString("trans_order_info_str", info);
	}

	@Override
	public void onFailure(String respCode, String err) {
		progressDialog.cancel();
		dialogHelper.showErrorDialog("查询订单失败：" + err + "请重试！");
	}

	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		case R.id.cash_sweep_bt_ok:
			submitQuery();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.home_btn:
			it = new Intent(this, IndexActivity.class);
			startActivityReorder(it);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.cash_sweep, R.layout.opr_title_bar,
				getString(R.string.cash_sweep));
		iniComponent();
	}

	@Override
	protected void onResume() {
		// Set before super.onResume so the base screen sees this screen's tag, code and title.
		MenuConfig.tag = "CashSweepActivity";
		businessCode = "b18";
		titleResId = R.string.cash_sweep;
		super.onResume();
	}

}

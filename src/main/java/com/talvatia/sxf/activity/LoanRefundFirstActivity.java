/*
 * First step of a loan repayment, built on BaseTransActivity. onCreate sets the title, reads the
 * loan id and amount from the intent and starts the device check. initTransParams supplies
 * transaction code b15 and the amount. buildConfirmExtras writes the summary text and the extras
 * that name LoanRefundConfirmActivity as the next screen.
 */
package com.talvatia.sxf.activity;

import android.os.Bundle;

import com.talvatia.sxf.R;
import com.talvatia.sxf.util.InputValidator;

public class LoanRefundFirstActivity extends BaseTransActivity {
	
	private Bundle extras3;
	
	private String loanId = "";
	private String loanAmt = "";

	private void scheduleRecheck() {
		extras3 = this.getIntent().getExtras();
		if (extras3 != null) {
			// If the intent has no extras, both fields keep their empty defaults. If the keys are
			// absent, getString returns null instead.
			loanId = extras3.getString("loan_id");
			loanAmt = extras3.getString("loan_amt");
		}
	}
	
	@Override
	protected void initTransParams() {
		transCode = "b15";// 交易码
		transAmount = loanAmt;
		merchantSsn = "";
	}
	
	@Override
	protected void buildConfirmExtras() {
		StringBuffer text = new StringBuffer();
		// The summary has three lines: loan id, formatted loan amount, and the fee, which is
		// formatted from the inherited remark value.
		text.append(getString(R.string.loan_id)).append(loanId).append("\n").append(getString(R.string.loan_amt)).append(InputValidator.formatAmount(loanAmt))
				.append("\n").append(getString(R.string.pay_fee)).append(InputValidator.formatAmount(remark));
		extras = new Bundle();
		extras.putString("loan_id", loanId);
		extras.putString("loan_amt", loanAmt);
		extras.putString("from_activity", LoanRefundConfirmActivity.class.getName());
		extras.putString("trans_order_info_str", text.toString());// 账单信息
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		titleResId = R.string.loan_refund;
		super.onCreate(savedInstanceState);
		scheduleRecheck();
		startDeviceCheck();
	}
	
	@Override
	protected void onStop() {// 在Stop事件中销毁该Activity
		super.onStop();
		finish();
	}
	
}

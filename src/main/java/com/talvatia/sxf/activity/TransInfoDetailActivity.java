/*
 * Shows the read-only details of one transaction record. onCreate inflates the layout and binds
 * the label views. Each onResume re-reads the intent extras, then sets the row labels and fills in
 * the values. onStop finishes the activity, so the screen is never kept once it is hidden.
 */
package com.talvatia.sxf.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talvatia.sxf.R;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.view.PromptTextView;

public class TransInfoDetailActivity extends AbstractActivity implements
		View.OnClickListener {
	private PromptTextView transNoView;
	private PromptTextView timeView;
	private PromptTextView statusView;
	private PromptTextView ssnView;
	private PromptTextView payNoView;
	private PromptTextView amountView;
	private String transTime;
	private String transNo;
	private String transStatus;
	private String payNo;
	private String transType;
	private String ssn;
	private String amount;
	private Bundle extras;
	private String transTypeName;

	/**
	 * The Home button is hidden, Back only finishes, and the amount row is shown in dark orange.
	 */
	private void ensureHelpers() {
		timeView = (PromptTextView) findViewById(R.id.trans_time);
		statusView = (PromptTextView) findViewById(R.id.trans_status);
		ssnView = (PromptTextView) findViewById(R.id.trans_ssn);
		transNoView = (PromptTextView) findViewById(R.id.trans_no);
		payNoView = (PromptTextView) findViewById(R.id.pay_no);
		amountView = (PromptTextView) findViewById(R.id.trans_amt);

		amountView.setTextColor(getResources().getColor(R.color.darkorange));
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.home_btn).setVisibility(View.GONE);
	}

	private void loadExtras() {
		transTime = extras.getString("flag_time");
		transStatus = extras.getString("flag_status");
		ssn = extras.getString("flag_ssn");
		transNo = extras.getString("flag_no");
		amount = extras.getString("flag_amt");
		payNo = extras.getString("pay_no");
		// An empty pay_no means no card was used, so the row shows "富友账户支付" (account payment)
		// instead.
		if (TextUtils.isEmpty(payNo)) {
			payNo = "富友账户支付";
		}
		transType = extras.getString("flag_type");
		transTypeName = InputValidator.lookupAliasByCode(transType);
		setPromptTexts();
		fillValues();
	}

	private void setPromptTexts() {
		timeView.setPromptText("交易时间：");
		statusView.setPromptText("交易状态：");
		ssnView.setPromptText("流水号：");
		payNoView.setPromptText("付款卡信息：");
		amountView.setPromptText("交易金额：");
		// Unlike the fixed labels, the label of the transaction-number row is the alias that
		// lookupAliasByCode returns for the transaction type.
		transNoView.setPromptText(transTypeName);
	}

	private void fillValues() {
		timeView.setText(transTime);
		statusView.setText(transStatus);
		ssnView.setText(ssn);
		transNoView.setText(transNo);
		// Only the amount goes through formatAmount; every other field is shown exactly as
		// received.
		amountView.setText(InputValidator.formatAmount(amount));
		payNoView.setText(payNo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.trans_info_detail, R.layout.opr_title_bar,
				getString(R.string.trans_detail));
		ensureHelpers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		extras = getIntent().getExtras();
		if (extras != null) {
			loadExtras();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing in onStop means that leaving the screen, whether by the home key or by opening
		// another activity, destroys it, so reopening it needs a new intent.
		this.finish();
	}
}

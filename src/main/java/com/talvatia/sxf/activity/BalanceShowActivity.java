/*
 * Displays a balance query's result, the issuing bank, card number and balance, from the intent
 * extras and routes the user onward. Four shortcut buttons open another service screen and close
 * this one. The confirm button picks its destination from the response_code extra.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.talvatia.sxf.R;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PromptTextView;

public class BalanceShowActivity extends AbstractActivity implements OnClickListener {

	 private PromptTextView cardNoView;
	 private PromptTextView cardBankView;
	 private PromptTextView cardMoneyView;

	 private Button backButton;
	 private Button homeButton;
	 private Button successConfirmButton;
	 private String responseCode;

	 /**
	  * Must run from onCreate before onResume, which writes into the three PromptTextViews found
	  * here.
	  */
	 private void ensureHelpers() {
		cardNoView = (PromptTextView) findViewById(R.id.card_no);
		cardBankView = (PromptTextView) findViewById(R.id.card_bank);
		cardMoneyView = (PromptTextView) findViewById(R.id.card_money);

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
		successConfirmButton = (Button) findViewById(R.id.success_confirm);
		successConfirmButton.setOnClickListener(this);

		findViewById(R.id.sale_transfer).setOnClickListener(this);
		findViewById(R.id.credit_transfer).setOnClickListener(this);
		findViewById(R.id.phone_recharge).setOnClickListener(this);
		findViewById(R.id.buy_lottery).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sale_transfer:
				Intent tran = new Intent(BalanceShowActivity.this,
								SaleTransferActivity.class);
				startActivity(tran);
				this.finish();
				break;
			case R.id.credit_transfer:
				Intent creditInent = new Intent(BalanceShowActivity.this,
								SelectOfterCardActivity.class);
				creditInent.putExtra("type", 2);
				startActivity(creditInent);
				this.finish();
				break;
			case R.id.phone_recharge:
				Intent recharge = new Intent(BalanceShowActivity.this,
								MobileRechargeActivity.class);
				startActivity(recharge);
				this.finish();
				break;
			case R.id.buy_lottery:
				Intent lottery = new Intent(BalanceShowActivity.this,
								LotteryActivity.class);
				startActivity(lottery);
				this.finish();
				break;
			case R.id.success_confirm:
				// Response code 5144 only clears the cookie lock and closes the screen, and 5148
				// opens UserManagerActivity. Anything else, including a missing code, opens
				// IndexActivity. finish() runs in every case.
				if ("5144".equals(responseCode)) {
					UserSession.setCookieLocked(false);
				} else if ("5148".equals(responseCode)) {
					Intent ri = new Intent(BalanceShowActivity.this,
									UserManagerActivity.class);
					startActivity(ri);
				} else {
					Intent intent = new Intent(this, IndexActivity.class);
					startActivity(intent);
				}
				finish();
				break;
			case R.id.back_btn:
				finish();
				break;
			case R.id.home_btn:
				startActivityReorder(new Intent(BalanceShowActivity.this,
								IndexActivity.class));
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.balance_show, R.layout.opr_title_bar,
						getString(R.string.msr_page));
		this.ensureHelpers();

	}

	@Override
	protected void onResume() {
		MenuConfig.tag = MenuConfig.closeTag;
		// No null check, so this screen must be started with extras or getString below throws a
		// NullPointerException; the expected keys are CARDFROM, CARDNO, BALANCE and response_code.
		Bundle bundle = getIntent().getExtras();
		String cardBank = bundle.getString("CARDFROM");
		String cardNo = bundle.getString("CARDNO");
		String cardMoney = bundle.getString("BALANCE");
		this.cardBankView.setPromptText("开户银行:");
		this.cardBankView.setText(cardBank);
		this.cardNoView.setPromptText("银行卡号:");
		this.cardNoView.setText(cardNo);
		this.cardMoneyView.setPromptText("账户余额:");
		this.cardMoneyView.setTextColor(getResources()
						.getColor(R.color.red));
		// The raw BALANCE string is shown through InputValidator.formatAmount, after the text
		// color is set to red.
		this.cardMoneyView.setText(InputValidator.formatAmount(cardMoney));
		// Read on each resume, so the confirm button uses the code from the current intent.
		this.responseCode = bundle.getString("response_code");
		super.onResume();
	}

}

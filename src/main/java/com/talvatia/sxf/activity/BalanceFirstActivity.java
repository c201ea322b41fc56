/*
 * Starts the balance flow as a device transaction with code b09 and no amount. Once the device is
 * ready it reads old_card_no from its own intent and forwards it, with BalanceActivity as
 * from_activity, in the confirm extras.
 */
package com.talvatia.sxf.activity;

import android.os.Bundle;

import com.talvatia.sxf.R;

public class BalanceFirstActivity extends BaseTransActivity {

	private String oldCardNo;
	
	@Override
	protected void initTransParams() {
		transCode = "b09";
		transAmount = "";

	}



	@Override
	protected void buildConfirmExtras() {
		extras = new Bundle();
		extras.putString("from_activity", BalanceActivity.class.getName());
		extras.putString("old_card_no", oldCardNo);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.titleResId = R.string.balance_title;
		super.onCreate(savedInstanceState);
		setDeviceListening(true);
		checkDevice(true);
	}

	@Override
	protected void onStop() {
		// Finishes itself whenever it stops, so it is not kept behind the next screen.
		super.onStop();
		this.finish();
	}

	@Override
	protected void onDeviceReady() {
		this.oldCardNo = this.getIntent().getStringExtra("old_card_no");
		this.startDeviceCheck();
	}

}

/*
 * Runnable that reads a loan id and a payment amount from the first two entries of the action
 * arguments and opens the loan refund screen from the application's current activity with both
 * values as extras.
 */
package com.talvatia.sxf.plugin;

import android.content.Intent;
import android.text.TextUtils;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.activity.LoanRefundFirstActivity;

import org.json.JSONArray;
import org.json.JSONException;

class RefundLauncher implements Runnable {

    private final JSONArray array;
	
	final PhoneGapPlugin plugin;

	RefundLauncher(PhoneGapPlugin plugin, JSONArray array) {
		this.plugin = plugin;
		this.array = array;
	}

	@Override
	public void run() {
		String loanId = "";
		String payMoney = "";
		try {
			loanId = array.getString(0);
			payMoney = array.getString(1);
		} catch (JSONException e) {
			e.printStackTrace();
			PhoneGapPlugin.callbackContext.error("还款数据有误");
		}
		// A missing index leaves its value empty, so a one-entry array such as ["L1"] leaves
		// payMoney empty and stops here.
		if(TextUtils.isEmpty(loanId) || TextUtils.isEmpty(payMoney)) {
			PhoneGapPlugin.callbackContext.error("Expected one non-empty string argument.");
			return;
		}
		Intent intent = new Intent(SuiXinFuApplication.currentActivity, LoanRefundFirstActivity.class);
		intent.putExtra("loan_id", loanId);
		intent.putExtra("loan_amt", payMoney);
		SuiXinFuApplication.currentActivity.startActivity(intent);
	}
}

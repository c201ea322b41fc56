/*
 * Handles an encryption result: only when activity.showEncryptResult(status) returns true is the
 * returned data passed on to queryBalance.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.util.ResultCallback;

class BalanceResultCallback implements ResultCallback {

	final BalanceActivity activity;
	
	BalanceResultCallback(BalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int status, String data) {
		if (activity.showEncryptResult(status)) {
			activity.queryBalance(data);
		}
	}
	
}

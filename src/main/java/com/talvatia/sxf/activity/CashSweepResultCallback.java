/*
 * Handles an encryption result: only when activity.showEncryptResult(status) returns true is the
 * returned data forwarded to sendPayRequest for payment.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.util.ResultCallback;

class CashSweepResultCallback implements ResultCallback {
	final CashSweepConfirmActivity activity;

	CashSweepResultCallback(CashSweepConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int status, String data) {
		if (activity.showEncryptResult(status)) {
			activity.sendPayRequest(data);
		}
	}
}

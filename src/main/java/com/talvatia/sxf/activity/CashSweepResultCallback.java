package com.talvatia.sxf.activity;

import com.talvatia.sxf.util.ResultCallback;

class CashSweepResultCallback implements ResultCallback {
	final CashSweepConfirmActivity activity;

	CashSweepResultCallback(CashSweepConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int status, String data) {
		if (activity.isResultOk(status)) {
			activity.sendPayRequest(data);
		}
	}
}

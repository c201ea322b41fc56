package com.talvatia.sxf.activity;

import com.talvatia.sxf.util.ResultCallback;

class BalanceResultCallback implements ResultCallback {

	final BalanceActivity activity;
	
	BalanceResultCallback(BalanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int status, String data) {
		if (activity.isResultOk(status)) {
			activity.queryBalance(data);
		}
	}
	
}

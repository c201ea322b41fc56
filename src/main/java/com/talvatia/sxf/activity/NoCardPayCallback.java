/*
 * Receives a quick-pay completion and always closes the loading dialog. On "0000" it stores the
 * returned ssn and transaction date on the activity. Any other code is reported through
 * TransactionNavigator.showFailure.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.request.QuickPayCallback;
import com.talvatia.sxf.request.TransactionNavigator;

class NoCardPayCallback implements QuickPayCallback {
	
	final AbsNoCardPayActivity activity;
	
	NoCardPayCallback(AbsNoCardPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String responseCode, String message,
			String ssn, String transAmt, String transDate, String remark) {
		
		activity.loadingDialog.cancel();
		
		if ("0000".equals(responseCode)) {
			activity.transferOssn = ssn;
			activity.transferDate = transDate;
		} else {
			TransactionNavigator.showFailure(responseCode, message, activity);
		}
		
	}

}

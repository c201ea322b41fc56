/*
 * Handles the transfer query response after closing the progress dialog. "FFFF", a non-numeric
 * code, or any numeric value other than zero is reported through TransactionNavigator.showFailure.
 * Zero copies the transfer details into the activity's extras and opens the next screen.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.request.QuickPayCallback;
import com.talvatia.sxf.request.TransactionNavigator;

class TransferResultCallback implements QuickPayCallback {

	final BaseTransActivity activity;
	
	TransferResultCallback(BaseTransActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String code, String msg, String merchantOsn,
			String chargeSale, String server_date, String transAst) {
		
		activity.progressDialog.cancel();
		
		try {
			if(code.equals("FFFF")){
				TransactionNavigator.showFailure(code, msg, activity);
				return;
			}
			
			// Integer.valueOf makes "0000" and "0" both reach case 0. "FFFF" is caught above so it
			// never throws here, and other non-numeric codes fall into the catch, which also shows
			// the failure.
			switch (Integer.valueOf(code)) {

				case 0:
					activity.remark = chargeSale;
					activity.buildConfirmExtras();
					// recordTransfer receives the server date and merchant serial before they are
					// copied into extras for the next screen.
					BaseTransActivity.recordTransfer(activity, server_date, merchantOsn);
					activity.extras.putString("transfer_code", activity.transCode);
					activity.extras.putString("transfer_date", server_date);
					activity.extras.putString("transfer_ossn", merchantOsn);
					activity.extras.putString("chargeSale", chargeSale);
					activity.extras.putString("transfer_extra", activity.encryptedParams);
					activity.extras.putString("transfer_money", activity.transAmount);
					activity.extras.putString("transfer_to_card_no", activity.merchantSsn);
					activity.extras.putString("trans_ast", transAst);
					// Transaction code b09 goes to ShowBrushActivity, and every other code goes to
					// TransInfoConfirmActivity, both with the same extras.
					if("b09".equals(activity.transCode)){
						TransactionNavigator.launchActivity(activity.extras, activity, ShowBrushActivity.class);
					}else{
						TransactionNavigator.launchActivity(activity.extras, activity, TransInfoConfirmActivity.class);
					}
					break;

				default:
					TransactionNavigator.showFailure(code, msg, activity);
					break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			TransactionNavigator.showFailure(code, msg, activity);
		}
	}
	
}

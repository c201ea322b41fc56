/*
 * Finishes a balance query for BalanceActivity: closes loadingDialog7 and the brush activities,
 * then on code "0000" passes the result to the PhoneGap plugin or opens BalanceShowActivity, and
 * on any other code opens TransFailedActivity. Every path finishes BalanceActivity.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.R;
import com.talvatia.sxf.request.ThreeFieldCallback;

class BalancePaymentCallback implements ThreeFieldCallback {
	
	final BalanceActivity activity;
	
	BalancePaymentCallback(BalanceActivity aactivity) {
		activity = aactivity;
	}

	@Override
	public void onResult(String response_code, String failed_info, String balance) {
		activity.loadingDialog7.cancel();
		activity.finishBrushActivities();
		// Calling equals on the literal sends a null response_code to the failure branch.
		if ("0000".equals(response_code)) {
			if (BalanceActivity.usePhoneGap) {
				activity.phoneGapPlugin.onPaymentResult(response_code, failed_info);
				activity.finish();
			} else {
				Bundle bundle = new Bundle();
	    		bundle.putString("BALANCE", balance);
	    		// The card source comes from the view's tag; if that throws, for example because
	    		// no tag is set, "未知" is stored instead.
	    		try {
	    			bundle.putString("CARDFROM", activity.cardFromView.getTag().toString());
				} catch (Exception e) {
					bundle.putString("CARDFROM", "未知");
					e.printStackTrace();
				}
	    		bundle.putString("CARDNO", activity.cardNoView.getText().toString());
	    		bundle.putString("FAILED_INFO", failed_info);
	    		bundle.putString("response_code", response_code);
	    		// CARD_NUMBER holds the same text as CARDNO.
	    		bundle.putString("CARD_NUMBER", activity.cardNoView.getText().toString());
	    		Intent intent = new Intent(activity, BalanceShowActivity.class);
	    		intent.putExtras(bundle);
	    		activity.startActivity(intent);
	    		activity.finish();
			}
		} else { 
			Intent intent = new Intent(activity, TransFailedActivity.class);
			Bundle bundle = new Bundle();
    		bundle.putString("FAILED_INFO", failed_info);
    		bundle.putString("response_code", response_code);
    		bundle.putString("result_title", activity.getString(R.string.balance_title) + "失败");
    		intent.putExtras(bundle);
    		activity.startActivity(intent);
    		activity.finish();
		}
	}

}

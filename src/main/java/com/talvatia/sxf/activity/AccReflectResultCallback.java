/*
 * Handles the reply to a reflect request. It closes the progress dialog, then replaces the
 * activity with either FindBackPassActivity or TransFailedActivity, depending on the response
 * code.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.request.LoginIdCallback;
import com.talvatia.sxf.request.UserSession;

class AccReflectResultCallback implements LoginIdCallback{
	final TalvatiaAccReflectActivity activity;

	AccReflectResultCallback (TalvatiaAccReflectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String responseCode, String desc) {
		this.activity.progressDialog.cancel();

		// Only the exact code "0000" opens FindBackPassActivity with find_pas_type "1". Any other
		// code, including null, goes to the failure screen.
		if ("0000".equals(responseCode)) {
			Intent intent = new Intent(this.activity, FindBackPassActivity.class);
			intent.putExtra("receive_phone", UserSession.getLoginId());
			intent.putExtra("find_pas_type", "1");
			this.activity.startActivity(intent);
			this.activity.finish();
		} else {
			Intent intent = new Intent(this.activity,
					TransFailedActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("FAILED_INFO", desc);
			bundle.putString("response_code", responseCode);
			intent.putExtras(bundle);
			this.activity.startActivity(intent);
			this.activity.finish();
		}
	}
}

/*
 * Handles the reply to a find-password request. It cancels the loading dialog, then replaces the
 * activity. On "0000" it opens FindBackPassActivity, passing the phone number typed into phoneEdit
 * and find_pas_type "0". Any other code opens TransFailedActivity carrying desc and the code.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.request.LoginIdCallback;

class FindPassConfirmCallback implements LoginIdCallback{
	final FindPassConfirmActivity activity;

	FindPassConfirmCallback (FindPassConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String responseCode, String desc) {
		this.activity.loadingDialog.cancel();

		if ("0000".equals(responseCode)) {
			Intent intent = new Intent(this.activity, FindBackPassActivity.class);
			intent.putExtra("receive_phone", this.activity.phoneEdit.getText()
					.toString());
			intent.putExtra("find_pas_type", "0");
			this.activity.startActivityReorder(intent);
			this.activity.finish();
		} else {
			Intent intent = new Intent(this.activity,
					TransFailedActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("FAILED_INFO", desc);
			bundle.putString("response_code", responseCode);
			intent.putExtras(bundle);
			this.activity.startActivityReorder(intent);
			this.activity.finish();
		}
	}
}

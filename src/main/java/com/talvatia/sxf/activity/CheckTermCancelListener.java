/*
 * Click handler that closes the message dialog held by the AbstractActivity's dialogHelper, then
 * restarts the check through BaseCheckTermActivity.startDeviceCheck without scheduling a recheck
 * first.
 */
package com.talvatia.sxf.activity;

import android.view.View;

class CheckTermCancelListener implements View.OnClickListener {

	final BaseCheckTermActivity checkTermActivity;
	final AbstractActivity activity;
	
	CheckTermCancelListener(BaseCheckTermActivity checkTermActivity,
			AbstractActivity activity) {
		this.checkTermActivity = checkTermActivity;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.dialogHelper.dismissMessage();
		BaseCheckTermActivity.startDeviceCheck(checkTermActivity);
	}

}

/*
 * Click handler that dismisses the AbstractActivity's message dialog, then calls
 * BaseCheckTermActivity.scheduleRecheck followed by startDeviceCheck on the check-term activity,
 * so the recheck is scheduled before the check starts.
 */
package com.talvatia.sxf.activity;

import android.view.View;

class CheckTermConfirmListener implements View.OnClickListener {

	final BaseCheckTermActivity checkTermActivity;
	final AbstractActivity activity;
	
	CheckTermConfirmListener(BaseCheckTermActivity checkTermActivity,
			AbstractActivity activity) {
		this.checkTermActivity = checkTermActivity;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialogHelper.dismissMessage();
		BaseCheckTermActivity.scheduleRecheck(checkTermActivity);
		BaseCheckTermActivity.startDeviceCheck(checkTermActivity);
	}
	
}

/*
 * Click handler that passes option 1 and both activities to BaseCheckTermActivity.startTermCheck;
 * unlike the cancel and retry listeners it leaves the message dialog open.
 */
package com.talvatia.sxf.activity;

import android.view.View;

class CheckTermOptionOneListener implements View.OnClickListener {

	final BaseCheckTermActivity checkTermActivity;
	final AbstractActivity activity;
	
	CheckTermOptionOneListener(BaseCheckTermActivity checkTermActivity,
			AbstractActivity activity) {
		this.checkTermActivity = checkTermActivity;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BaseCheckTermActivity.startTermCheck(checkTermActivity, activity, 1);
	}
	
}

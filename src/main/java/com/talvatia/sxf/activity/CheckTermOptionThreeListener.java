/*
 * Click handler that passes option 3 and both activities to BaseCheckTermActivity.startTermCheck;
 * unlike the cancel and retry listeners it leaves the message dialog open.
 */
package com.talvatia.sxf.activity;

import android.view.View;

class CheckTermOptionThreeListener implements View.OnClickListener {

	final BaseCheckTermActivity checkTermActivity;
	final AbstractActivity activity;
	
	CheckTermOptionThreeListener(BaseCheckTermActivity checkTermActivity,
			AbstractActivity activity) {
		this.checkTermActivity = checkTermActivity;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BaseCheckTermActivity.startTermCheck(checkTermActivity, activity, 3);
	}
	
}

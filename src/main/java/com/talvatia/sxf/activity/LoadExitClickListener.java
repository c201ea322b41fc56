/*
 * On click, dismisses the load activity's message, finishes the activities the application tracks,
 * then ends the process with System.exit(0).
 */
package com.talvatia.sxf.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.talvatia.sxf.SuiXinFuApplication;

class LoadExitClickListener implements OnClickListener{
	final LoadActivity activity;

	LoadExitClickListener (LoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.dialogHelper6.dismissMessage();
		// 直接退出APP
		SuiXinFuApplication.getInstance().clearActivities();
		System.exit(0);
	}
}

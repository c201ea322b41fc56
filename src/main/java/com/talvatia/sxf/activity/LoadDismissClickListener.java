/*
 * On click, dismisses the load activity's dialogHelper6 message and leaves the activity and app
 * running.
 */
package com.talvatia.sxf.activity;

import android.view.View;
import android.view.View.OnClickListener;

class LoadDismissClickListener implements OnClickListener{
	final LoadActivity activity;

	LoadDismissClickListener (LoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialogHelper6.dismissMessage();
	}
}

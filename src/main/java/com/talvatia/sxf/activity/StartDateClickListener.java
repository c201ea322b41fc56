/*
 * Marks the begin date as the target and launches a date picker for result with request code 100.
 * EndDateClickListener shares that code but sets "end" instead.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class StartDateClickListener implements OnClickListener{
	final TalvatiaAccTransactionActivity activity;

	StartDateClickListener (TalvatiaAccTransactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dateTarget = "begin";
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(
				null, "vnd.android.cursor.dir/vnd.exina.android.calendar.date"), 100);
	}
}

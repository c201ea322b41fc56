/*
 * Marks the end date as the target and launches a date picker for result with request code 100,
 * the same code StartDateClickListener uses with "begin".
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class EndDateClickListener implements OnClickListener{
	final TalvatiaAccTransactionActivity activity;

	EndDateClickListener (TalvatiaAccTransactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dateTarget = "end";
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setDataAndType(
				null, "vnd.android.cursor.dir/vnd.exina.android.calendar.date"), 100);
	}
}

/*
 * On click, asks for a calendar date with ACTION_PICK; the choice comes back to AirPlaneActivity's
 * onActivityResult with request code 100.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.view.View;

class DatePickerClickListener implements View.OnClickListener {

	final AirPlaneActivity activity;

	DatePickerClickListener(AirPlaneActivity aactivity) {
		activity = aactivity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(
				new Intent(Intent.ACTION_PICK)
						.setDataAndType(
								null,
								"vnd.android.cursor.dir/vnd.exina.android.calendar.date"),
				100);
	}
}

/*
 * Launches an ACTION_PICK intent for a calendar-date MIME type from AirFlightPlanesActivity,
 * resetting hasResult first; the pick returns with request code 100.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.view.View;

class DatePickClickListener implements View.OnClickListener {


    final AirFlightPlanesActivity activity;

    DatePickClickListener(AirFlightPlanesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.hasResult = false;
        Intent intent = (new Intent(Intent.ACTION_PICK)).setDataAndType(null, "vnd.android.cursor.dir/vnd.exina.android.calendar.date");
        this.activity.startActivityForResult(intent, 100);
    }
}

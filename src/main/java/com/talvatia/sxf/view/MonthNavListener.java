/*
 * Steps monthView.calendar back a month for the tag "<" and forward for any other tag, then clears
 * the selection and redraws.
 */
package com.talvatia.sxf.view;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

class MonthNavListener implements View.OnClickListener {

    final MonthView monthView;

    MonthNavListener(MonthView monthView) {
        this.monthView = monthView;
    }


    public void onClick(View v) {
        TextView btn = (TextView)v;
        // Calendar.add carries into the year, so going back from January gives December of the
        // previous year.
        if (btn.getTag().equals("<"))
            monthView.calendar.add(Calendar.MONTH, -1);
        else
            monthView.calendar.add(Calendar.MONTH, 1);

        monthView.selectedDay = 0;
        monthView.refreshDays(true);
    }
}

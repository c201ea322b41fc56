/*
 * Handles a tap on a day cell. It restores the previously selected cell's background, highlights
 * the tapped cell and sets monthView.calendar to that day. It then returns the date to the calling
 * activity as "currentDay" in yyyy-MM-dd form and finishes that activity.
 */
package com.talvatia.sxf.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvatia.sxf.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class MonthDayClickListener implements View.OnClickListener {

    final MonthView monthView;

    MonthDayClickListener(MonthView monthView) {
        this.monthView = monthView;
    }

    public void onClick(View v){
        Date df = new Date();

        if (monthView.selectedDayView != null) {
            try{
                // A day of the displayed month gets the dayinmonth drawable and any other day gets
                // rectgrad. An index outside dayInMonth lands in the catch, which also uses
                // rectgrad.
                if(monthView.dayInMonth[monthView.clickedDay]){
                    monthView.selectedDayView.setBackgroundResource(R.drawable.dayinmonth);
                }else{
                    monthView.selectedDayView.setBackgroundResource(R.drawable.rectgrad);
                }
            }catch (Exception e){
                monthView.selectedDayView.setBackgroundResource(R.drawable.rectgrad);
            }
            // Padding is set again because a background drawable can bring its own padding.
            monthView.selectedDayView.setPadding(8, 8, 8, 8);
        }
        // The cell showing today's day number keeps the selected drawable even after it is
        // deselected.
        if (monthView.selectedDayView.getText().toString().trim().equals(monthView.today.get(Calendar.DAY_OF_MONTH)+"")) {
            monthView.selectedDayView.setBackgroundResource(R.drawable.selectedgrad);
        }

        // Each cell's tag holds its day of month as text.
        monthView.clickedDay = Integer.parseInt(v.getTag().toString());
        monthView.selectedDay = monthView.clickedDay;
        monthView.selectedDayView = (TextView) v;
        monthView.selectedDayView.setBackgroundResource(R.drawable.selectedgrad);
        monthView.refreshDays(false);
        monthView.calendar.set(Calendar.DATE, monthView.clickedDay);


        Calendar now = Calendar.getInstance();
        now.setTime(df);
        //选中日期与今天的天数差
        long l = (monthView.calendar.getTimeInMillis() - now.getTimeInMillis()) / (1000 * 60 * 60 * 24);
        // Dividing by a day's milliseconds truncates, so a gap of 36 hours prints as 1.
        System.out.print(l);

        Intent intent = new Intent();
        intent.putExtra("currentDay",   new SimpleDateFormat("yyyy-MM-dd").format(monthView.calendar.getTime()));
        ((Activity) monthView.context).setResult(Activity.RESULT_OK, intent);
        ((Activity) monthView.context).finish();
    }
}

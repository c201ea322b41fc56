/*
 * A day number whose paint colour is set after the parent constructor, replacing its black
 * default; the MonthView is only stored.
 */
package com.talvatia.sxf.view;

import android.graphics.Rect;

public class CalendarDisabledDay extends CalendarDayNumber {
	final MonthView calendarView;

	public CalendarDisabledDay(MonthView calendarView, int day,
			Rect bounds, float textSize) {
		super(day, bounds, textSize);
		this.calendarView = calendarView;

		this.paint.setColor(0xffcccccc);
	}

}

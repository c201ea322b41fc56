package com.talvatia.sxf.view;

import android.graphics.Rect;

public class CalendarDisabledDay extends CalendarDayNumber {
	final CalendarView calendarView;

	public CalendarDisabledDay(CalendarView calendarView, int day,
			Rect bounds, float textSize) {
		super(day, bounds, textSize);
		this.calendarView = calendarView;

		// Overrides the black set by the base constructor, so it must follow super.
		this.paint.setColor(0xffcccccc);
	}

}

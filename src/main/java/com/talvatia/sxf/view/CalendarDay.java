/*
 * Holds one day number of a MonthView and whether it is selected. The two-argument constructor
 * starts it unselected.
 */
package com.talvatia.sxf.view;

class CalendarDay {
	final MonthView calendarView;
	public int day;
	public boolean selected = false;

	public CalendarDay(MonthView calendarView, int day) {
		this(calendarView, day, false);
	}

	public CalendarDay(MonthView calendarView, int day, boolean selected) {
		this.calendarView = calendarView;
		this.day = day;
		this.selected = selected;
	}
}

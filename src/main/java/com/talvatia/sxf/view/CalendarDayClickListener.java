/*
 * Callback taking the CalendarDayNumber of a clicked day.
 */
package com.talvatia.sxf.view;

public interface CalendarDayClickListener {
	void onDayClick(CalendarDayNumber calendarDayNumber);
}

package com.talvatia.sxf.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;

import java.util.Calendar;

/**
 * 月历：上方是"<"、年月、">"，下面是星期行和 6 x 7 个日期格。点一个日期就把它作为结果交回
 * （MonthDayClickListener），"<"/">"换月（MonthNavListener）。Each day cell carries its day of
 * month as its tag; cells outside the month stay empty.
 */
public class MonthView extends LinearLayout {

	private static final String[] WEEK_DAYS = { "日", "一", "二", "三", "四", "五", "六" };

	Context context;
	/** The month shown; set to the picked day when a day is clicked. */
	Calendar calendar;
	Calendar today;
	/** Day of month of the last clicked cell. */
	int clickedDay;
	/** Day of month shown as picked in the current month, 0 for none. */
	int selectedDay;
	TextView selectedDayView;
	/** dayInMonth[d] is true when day d belongs to the month shown. */
	boolean[] dayInMonth = new boolean[32];

	private TextView titleView;
	private TextView[] dayViews = new TextView[42];

	public MonthView(Context context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		calendar = Calendar.getInstance();
		today = Calendar.getInstance();
		selectedDay = today.get(Calendar.DAY_OF_MONTH);
		clickedDay = selectedDay;
		buildViews();
		refreshDays(true);
	}

	private void buildViews() {
		LinearLayout head = new LinearLayout(context);
		head.setGravity(Gravity.CENTER_VERTICAL);
		head.addView(createNavButton("<"), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(20);
		titleView.setTextColor(Color.BLACK);
		head.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
		head.addView(createNavButton(">"), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout week = new LinearLayout(context);
		for (String name : WEEK_DAYS) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setText(name);
			cell.setTextColor(Color.DKGRAY);
			cell.setPadding(8, 8, 8, 8);
			week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		MonthDayClickListener dayClickListener = new MonthDayClickListener(this);
		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(18);
				cell.setTextColor(Color.BLACK);
				cell.setOnClickListener(dayClickListener);
				dayViews[row * 7 + col] = cell;
				line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private TextView createNavButton(String tag) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setText(tag);
		button.setTag(tag);
		button.setTextSize(22);
		button.setTextColor(Color.BLACK);
		button.setPadding(8, 8, 8, 8);
		button.setOnClickListener(new MonthNavListener(this));
		return button;
	}

	/**
	 * Fills the cells for the month in calendar. The picked day (selectedDay) and today get the
	 * selected background. With resetSelection the remembered cell becomes the picked day's or
	 * today's, or the first day when neither is in this month.
	 */
	void refreshDays(boolean resetSelection) {
		titleView.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
		Calendar first = (Calendar) calendar.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		boolean todayShown = calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH);
		int todayDay = today.get(Calendar.DAY_OF_MONTH);
		dayInMonth = new boolean[32];
		TextView fallback = null;
		for (int i = 0; i < dayViews.length; i++) {
			TextView cell = dayViews[i];
			int day = i - offset + 1;
			if (day >= 1 && day <= days) {
				dayInMonth[day] = true;
				cell.setText(String.valueOf(day));
				cell.setTag(String.valueOf(day));
				cell.setEnabled(true);
				if (day == selectedDay || (todayShown && day == todayDay)) {
					cell.setBackgroundResource(R.drawable.selectedgrad);
				} else {
					cell.setBackgroundResource(R.drawable.dayinmonth);
				}
				if (resetSelection) {
					if (day == selectedDay) {
						selectedDayView = cell;
						clickedDay = day;
					}
					if (day == 1 || (todayShown && day == todayDay)) {
						fallback = cell;
					}
				}
			} else {
				cell.setText("");
				cell.setTag(null);
				cell.setEnabled(false);
				cell.setBackgroundResource(R.drawable.rectgrad);
			}
			cell.setPadding(8, 8, 8, 8);
		}
		if (resetSelection && selectedDay == 0 && fallback != null) {
			selectedDayView = fallback;
			clickedDay = Integer.parseInt(fallback.getTag().toString());
		}
	}
}

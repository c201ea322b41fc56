/*
 * Date picker dialog reduced to year and month. The title shows the chosen year and month and
 * follows each change. show() finds the DatePicker in the window and hides its day spinner through
 * reflection, and the day passed to the base dialog is fixed at 3.
 */
package com.talvatia.sxf.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * 选择年月的dialog
 **/
public class MonthYearPickerDialog extends DatePickerDialog {

	public MonthYearPickerDialog(Context context,
			OnDateSetListener callBack, int year, int monthOfYear) {
		super(context, callBack, year, monthOfYear, 3);
		
		// monthOfYear is 0-based, so 0 is shown as 1月.
		setTitle(year + "年" + (monthOfYear + 1) + "月");
	}

	/**
	 * Depth-first search of the view tree that returns the first DatePicker it meets, or null if
	 * there is none or group is null.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month,
			int day) {
		// Replaces the base handler's title update so the day never appears in the title.
		setTitle(year + "年" + (month + 1) + "月");
	}

	@Override
	public void show() {
		super.show();

		// Must run after super.show(), once the window's views exist.
		DatePicker dataPicker = findDatePicker((ViewGroup) this.getWindow().getDecorView());
		if (dataPicker == null)
			return;
		
		Class<?> dataDelegateClass = dataPicker.getClass();
		Field fSpinner;
		try {
			// SDK_INT is compared with 4.0, so this branch covers API levels above 4.
			if (Build.VERSION.SDK_INT > 4.0) {
				// from Lollipop the spinners are held by the picker's delegate
				Object spinnerOwner = dataPicker;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Field fDelegate = dataDelegateClass.getDeclaredField("mDelegate");
					fDelegate.setAccessible(true);
					spinnerOwner = fDelegate.get(dataPicker);
					// The field lookup below then uses the delegate's class, and the read uses the
					// delegate instance.
					dataDelegateClass = spinnerOwner.getClass();
				}
				fSpinner = dataDelegateClass.getDeclaredField("mDaySpinner");
				fSpinner.setAccessible(true);
				LinearLayout mDaySpinner = (LinearLayout) fSpinner.get(spinnerOwner);
				mDaySpinner.setVisibility(View.GONE);
			} else {
				// up to API level 4 the field is named mDayPicker
				fSpinner = dataDelegateClass.getDeclaredField("mDayPicker");
				fSpinner.setAccessible(true);
				LinearLayout mDayPicker = (LinearLayout) fSpinner.get(dataPicker);
				mDayPicker.setVisibility(View.GONE);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}

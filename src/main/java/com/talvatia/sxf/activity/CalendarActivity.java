/*
 * Shows a date selection screen: it sets up the title bar layout and appends a MonthView below as
 * extra content. The two title buttons either return to the index screen or close this one.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.talvatia.sxf.R;
import com.talvatia.sxf.view.MonthView;

public class CalendarActivity extends AbstractActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.home_btn:{
			Intent it = new Intent(this,IndexActivity.class);
			startActivityReorder(it);
			break;
		}
		case R.id.back_btn:{
			finish();
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MonthView monthView = new MonthView(this);
		// Runs before addContentView and the findViewById calls, which look up the buttons in the
		// layouts set here.
		setupTitleBar(R.layout.calendar_select, R.layout.opr_title_bar, getString(R.string.select_date));
		addContentView(monthView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		findViewById(R.id.home_btn).setOnClickListener(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
	}
}

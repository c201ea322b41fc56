/*
 * Date-range picker for account transaction records. Two read-only fields default to the first of
 * the current month and today. Taps go to the date click listeners, and picked dates return
 * through onActivityResult, where dateTarget decides which field they fill. Next validates the
 * range and passes begin and end as yyyy-MM-dd strings to
 * TalvatiaAccTransactionRecordListActivity.
 */
package com.talvatia.sxf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvatia.sxf.R;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.view.PromptEditText;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 账户交易记录查询对象
 */
public class TalvatiaAccTransactionActivity  extends AbstractActivity implements View.OnClickListener  {

	/** 起始日期 */
	private PromptEditText beginDateView;
	
	/** 结束日期 */
	private PromptEditText endDateView;

	/** 日期处理目标 */
	String dateTarget = "";

	/** 提示框 */
	private MessageDialogHelper promptDialog;

	/** 开始时间. */
	private String beginDate = "";

	/** 结束时间. */
	private String endDate = "";

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleResId = R.string.lottery_center;
		// 加载内容界面
		setupTitleBar(R.layout.talvatia_acc_transaction_select_date, R.layout.opr_title_bar,getString(R.string.acc_details));

		// 帮助器
		ensureHelpers();
	}
	/**
	 * 确认帮助器
	 */
	protected void ensureHelpers() {
		promptDialog = new MessageDialogHelper(this);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.home_btn).setOnClickListener(this);
		findViewById(R.id.credit_card_next).setOnClickListener(this);
		//初始化开始时间
		beginDateView = (PromptEditText)findViewById(R.id.begin_date);
		beginDateView.setPromptText("起始日期：");
		// The fields can't be typed into but stay enabled, so clicks still reach the date
		// listeners.
		beginDateView.setEditable(false);
		beginDateView.setEnabled(true);
		
		StringBuffer dateStr = new StringBuffer();
		// Today as a 10-character yyyy-MM-dd string, with the day at indices 8 and 9.
		dateStr.append(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		beginDateView.setOnClickListener(new StartDateClickListener(this));
		
		
		//初始化结束时间
		endDateView = (PromptEditText)findViewById(R.id.end_date);
		endDateView.setPromptText("结束日期：");
		endDateView.setEditable(false);
		endDateView.setEnabled(true);
		endDateView.setOnClickListener(new EndDateClickListener(this));
		endDateView.setText(dateStr.toString());
		// After the end field gets today, characters 8 to 10 are replaced with "01", so day 17
		// becomes day 01 and the begin field shows the first of the month.
		dateStr.replace(8, 10, "01");
		beginDateView.setText(dateStr.toString());
		// These strings are what checkDateRange compares.
		beginDate = beginDateView.getText().toString();
		endDate = endDateView.getText().toString();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 选择活动返回.
	 * 
	 * @param requestCode 返回码
	 * @param resultCode 结果码
	 * @param data 返回数据
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result updates a field. dateTarget chooses the field: "begin" or "end"
		// fills that one, and any other value leaves both unchanged.
		if (Activity.RESULT_OK == resultCode) {
			if(dateTarget.equals("begin")){
				beginDateView.setText(data.getStringExtra("currentDay"));
				beginDate = beginDateView.getText().toString();
			} else if(dateTarget.equals("end")){
				endDateView.setText(data.getStringExtra("currentDay"));
				endDate = endDateView.getText().toString();
			}

		}
	}
	
	
	/**
	 * 检查日期，开始日期与结束日期不能大于当前日期等...
	 * @return 日期是否有效
	 */
	private boolean checkDateRange(){
		//起始日期不能小于 2012-12-01
		if( InputValidator.compareStrings("2012-12-01", beginDate) != null && InputValidator.compareStrings("2012-12-01", beginDate) <= 0 ){
			//起始日期不能大于结束日期
			if( InputValidator.compareStrings(beginDate, endDate) != null && InputValidator.compareStrings(beginDate, endDate) <= 0 ){
				//结束日期不能大于当前日期
				if( InputValidator.compareStrings(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), endDate) != null
						&& InputValidator.compareStrings(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), endDate) >= 0 ){
					//起始日期与结束日期需要在同一月
					if( beginDate.subSequence(0, 7).equals( endDate.subSequence(0, 7) ) ){
						// Reached only when all four checks pass: begin is not before the fixed
						// earliest date, begin is not after end, end is not after today, and both
						// share the first 7 characters (year and month). A null from
						// compareStrings fails a check. For example, days 03 and 20 of one month
						// pass, while an end date in the next month fails the last check.
						return true;
					} else {
						promptDialog.showQuitDialog("起始日期和结束日期必须为同一月，请重新选择","确认");
					}
				} else {
					promptDialog.showQuitDialog("结束日期不能大于当前日期，请重新选择","确认");
				}
			} else {
				promptDialog.showQuitDialog("结束日期必须大于起始日期，请重新选择","确认");
			}
		} else {
			// A begin date earlier than the fixed earliest date is reported as having no records.
			promptDialog.showQuitDialog("没有交易记录，请重新选择","确认");
		}
		

		// Every failing branch shows a dialog and falls through to false, so the next screen does
		// not open.
		return false;
	}

	
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch(v.getId()) {
		
		case R.id.credit_card_next:
			if(checkDateRange()){
				i = new Intent(this, TalvatiaAccTransactionRecordListActivity.class);
				// Dates are passed as yyyy-MM-dd, and the list screen converts them to compact
				// form for its request.
				i.putExtra("begin", beginDate);
				i.putExtra("end", endDate);
				startActivity(i);
			}
			break;
		case R.id.back_btn:// 返回
			finish();
			break;
		case R.id.home_btn://主页
			i = new Intent(this, IndexActivity.class);
			startActivityReorder(i);
			break;
		}
	}

}

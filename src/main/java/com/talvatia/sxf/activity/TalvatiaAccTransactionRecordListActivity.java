/*
 * Shows an account's transaction records for a date range in pages of pageSize (5), fetched by
 * TransactionRecordRequest. ensureHelpers fills the request from the intent's begin and end dates
 * plus session data, then submits the first page. Results arrive through
 * TransactionRecordListCallback, built with this activity, and showRecords appends newRecords to
 * the accumulated records list behind the adapter. The next-page button moves the 1-based record
 * range forward and submits again, and loadingMore marks that a further page was requested.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.adapter.TransactionAdapter;
import com.talvatia.sxf.request.DetailCallback;
import com.talvatia.sxf.request.TransactionRecordRequest;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户最近交易记录查询类
 */
public class TalvatiaAccTransactionRecordListActivity  extends AbstractActivity implements
View.OnClickListener{
	
	
	/** 交易记录. */
	ListView recordList;

	
	/** 加载动画. */
	com.talvatia.sxf.dialog.WaitDialog loadingDialog12;
	/**
	 * Shows the message when there is no next page.
	 */
	com.talvatia.sxf.dialog.MessageDialogHelper tipDialog;
	
	

	/** 空数据提示. */
	TextView emptyView;
	

	
	/** 交易记录查询. */
	TransactionRecordRequest queryTask = new TransactionRecordRequest(1);
	
	/** 是否正在加载更多 */
	boolean loadingMore = false;
	
	/** 起始页 开始是 0 */
	private int offset = 0;
	
	//当前页
	private int currentPage = 1;
	
	//起始页(1开始到下一页就开始从当前页+1<11> 到<20>，依次类推)
	private int startPage = 1;
	
	//每页显示的记录量
	private int pageSize = 5;
	
	/**
	 * Number of records in the latest page. A value below pageSize is read as meaning there is no
	 * next page.
	 */
	int recordCount = 0;
	
	/**
	 * Records from the latest page, which showRecords merges into records.
	 */
	List newRecords = new ArrayList();
	
	/** 交易记录. */
	private List records = new ArrayList();
	
	/** 下一页 */
	private Button nextPageButton;
	
	/** 交易记录适配器. */
	private TransactionAdapter recordAdapter;
	
	
	private Bundle args;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleResId = R.string.acc_details;
		setupTitleBar(R.layout.talvatia_acc_transaction_recode_list, R.layout.opr_title_bar,
				getString(R.string.acc_details));
		ensureHelpers();
	}
	
	
	/**
	 * 确认帮助器
	 */
	private void ensureHelpers() {
		// The extras must carry the "begin" and "end" dates from the selection screen.
		args = getIntent().getExtras();
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.home_btn).setOnClickListener(this);
		
		loadingDialog12 = new com.talvatia.sxf.dialog.WaitDialog(this); 
		tipDialog = new com.talvatia.sxf.dialog.MessageDialogHelper(this);
		
		
		emptyView = (TextView) findViewById(R.id.no_data);
		emptyView.setText(getString(R.string.no_transaction_record));
		emptyView.setVisibility(View.GONE);
		//交易记录ListView
		recordList = (ListView) findViewById(R.id.record_list);
		recordAdapter = new TransactionAdapter(this);
		recordList.setAdapter(recordAdapter);
		//下一页
		nextPageButton = (Button) findViewById(R.id.next_page);
		nextPageButton .setOnClickListener(this);
		
		
		queryTask.setDetailCallback(queryCallback);

		// 终端号
		if (SuiXinFuApplication.sessionId != null) {
			queryTask.setTerminalId(SuiXinFuApplication.sessionId);
		} else {
			queryTask.setTerminalId("");
		}

		// 软件版本号
		queryTask.setVersion(SystemUtil.versionName);
		//查询的手机号
		queryTask.setLoginId(UserSession.getLoginId());
		
		//设置请求报文中的开始和结束日期，格式yyyyMMdd
		queryTask.setBeginDate(InputValidator.toCompactDate(args.getString("begin")));
		// Dates are converted from yyyy-MM-dd to yyyyMMdd for the request.
		queryTask.setEndDate(InputValidator.toCompactDate(args.getString("end")));
		
		//设置当前页
		queryTask.setBeginNum(new StringBuilder(String.valueOf(startPage)).toString());
		
		//设置结束页
		queryTask.setEndNum(new StringBuilder(String.valueOf(currentPage*pageSize)).toString());
		
		//设置起始页
		queryTask.setStatus(new StringBuilder(String.valueOf(offset)).toString());
	
		// The animation is built before submit, so layoutAnimation is set before any result can
		// apply it.
		initAnimation();
		loadingDialog12.show();
		queryTask.submit();
	}
	
	private LayoutAnimationController layoutAnimation;
	/**
	 * 应用表现动画
	 */
	final void applyLayoutAnimation() {
		recordList.setLayoutAnimation(layoutAnimation);
	}
	
	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);

		// Rows fade in over 50 ms while sliding down from one own-height above over 100 ms. A
		// delay of 0.5 starts each row about 50 ms after the previous one.
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		layoutAnimation = new LayoutAnimationController(set, 0.5f);
	}
	
	/**
	 * 展示记录
	 */
	final void showRecords() {
		// An empty or null page adds nothing, but the adapter is still refreshed with the
		// accumulated list.
		if (null != newRecords && newRecords.size() >= 1) {
			records.addAll(newRecords);
		}
		recordAdapter.setItems(records);
		recordAdapter.notifyDataSetChanged();
	}
	
	
	/** 查询回调 */
	private DetailCallback queryCallback = new TransactionRecordListCallback(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_page:
			//切换数据展示
			if(recordCount < pageSize){
				tipDialog.showErrorDialog("没有下一页记录了");
			} else {
				// Moves the range forward: with pageSize 5 and currentPage 1, begin becomes 6 and,
				// after the increment, end becomes 10. The next press gives 11 to 15.
				queryTask.setBeginNum(new StringBuilder(String.valueOf((currentPage*pageSize)+1)).toString());
				currentPage += 1;
				queryTask.setEndNum(new StringBuilder(String.valueOf((currentPage*pageSize))).toString());
				loadingDialog12.show();
				queryTask.submit();//发送请求
				// loadingMore is set after submit to mark that the coming result is an extra page.
				loadingMore = true;
			}
			break;
			
		case R.id.back_btn:// 返回
			finish();
			break;
		case R.id.home_btn://主页
			Intent home = new Intent(this, IndexActivity.class);
			startActivityReorder(home);
			break;
		}
	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "TalvatiaAccTransactionRecordListActivity";
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Clears the adapter and drops the list references before the parent's destroy runs.
		recordAdapter.clear();
		records = null;
		newRecords = null;
		super.onDestroy();
	}
}

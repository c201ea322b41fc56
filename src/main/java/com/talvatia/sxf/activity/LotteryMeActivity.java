/*
 * Shows the signed-in user's lottery orders in a paged list, with one tab for all orders and one
 * for ticketed orders, plus a bottom tab bar that leads to the other lottery screens. Choosing a
 * tab, tapping refresh or tapping next page fills in the LotteryRequest's range and type fields,
 * shows the wait dialog and sends the request. The response goes to responseListener. mergeOrders
 * then moves the rows from pendingOrders into allOrders or drawOrders, depending on orderType, and
 * rebinds the adapter. The paging fields pageIndex, startPage, pageSize and recordCount, along
 * with the list fields, are shared by these handlers, and every tab change or refresh resets them.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.adapter.LotteryOrderAdapter;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.LotteryRequest;
import com.talvatia.sxf.request.OrderListListener;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.MenuConfig;

import java.util.ArrayList;
import java.util.List;

public class LotteryMeActivity extends AbstractActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	/**
	 * Built once per screen and reused for every query, so each send overwrites the fields set on
	 * the previous one.
	 */
	LotteryRequest request = new LotteryRequest(2);

	TextView noDataView;

	ListView orderList;

	Button nextPageButton;

	LotteryOrderAdapter orderAdapter;

	WaitDialog loadingDialog16;

	MessageDialogHelper dialogHelper8;

	private TextView titleView4;

	private RadioButton allOrdersRadio;

	private RadioButton drawOrdersRadio;

	RadioButton homeRadio;

	RadioButton drawRadio;

	RadioButton meRadio;

	RadioButton moreRadio;

	private boolean showingAll = true;

	private Button refreshButton;

	private Button backButton;

	/**
	 * Holds the rows of the latest response until mergeOrders appends them to the list for the
	 * current tab.
	 */
	List pendingOrders;
	List allOrders;//全部订单
	List drawOrders;//出票后全部订单

	private LayoutAnimationController layoutAnimation;

	/**
	 * 是否正在翻页
	 */
	boolean pendingPageLoad = false;

	/**
	 * 订单类型：0 全部，1 出票
	 */
	int orderType = 0;

	/**
	 * 页数
	 */
	private int pageIndex = 1;

	/**
	 * 查询起始位置
	 */
	private int startPage = 1;

	/**
	 * 每页的数量
	 */
	private int pageSize = 10;

	/**
	 * 接收到的记录数
	 */
	int recordCount = 0;

	/**
	 * Receives the order-list responses for every request this screen sends.
	 */
	private OrderListListener responseListener = new OrderListCallback(this);

	@SuppressWarnings("unchecked")
	private void loadOrders()
	{
		// The listener is attached before send so that this response reaches responseListener.
		request.setOrderListListener(responseListener);
		// Sends the stored login id only while the session cookie is locked, and an empty id
		// otherwise.
		if(UserSession.isCookieLocked()) {
			request.setLid(UserSession.getLoginId());
		} else {
			request.setLid("");
		}
		//起始位置
		request.setBNum(startPage + "");
		//设置查询条数
		request.setENum(pageIndex * pageSize + "");

		request.setVer(request.getAppVersion());
		//订单结果
		request.setResult(orderType + "");

		loadingDialog16.show();
		request.send();
	}


	private void initViews() {
		titleView4 = (TextView)findViewById(R.id.trans_title);

		// The dialogs are created before the order_all radio is checked below, because the
		// checked-change handler calls loadingDialog16.show().
		this.loadingDialog16 = new WaitDialog(this);
		this.dialogHelper8 = new MessageDialogHelper(this);
		noDataView = (TextView) findViewById(R.id.no_data);
		noDataView.setVisibility(View.GONE);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		refreshButton= (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		orderList = (ListView) findViewById(R.id.order_list);
		orderList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		orderAdapter = new LotteryOrderAdapter(this);
		orderList.setAdapter(orderAdapter);
		// A transparent selector, so that tapping a row draws no highlight.
		orderList.setSelector(new ColorDrawable(0));
		orderList.setOnItemClickListener(new OrderItemClickListener(this));
		allOrdersRadio = (RadioButton)findViewById(R.id.order_all);
		// The listener is registered before setChecked(true), so if the button was unchecked,
		// checking it runs the order_all branch of onCheckedChanged and sends the first query.
		allOrdersRadio.setOnCheckedChangeListener(this);
		allOrdersRadio.setChecked(true);
		drawOrdersRadio = (RadioButton)findViewById(R.id.order_draw);
		drawOrdersRadio.setOnCheckedChangeListener(this);

		nextPageButton = (Button)findViewById(R.id.next_page);
		nextPageButton.setOnClickListener(this);
		homeRadio = (RadioButton)findViewById(R.id.lottery_home);
		homeRadio.setOnClickListener(this);
		drawRadio = (RadioButton)findViewById(R.id.lottery_draw);
		drawRadio.setOnClickListener(this);
		meRadio = (RadioButton)findViewById(R.id.lottery_me);
		meRadio.setOnClickListener(this);
		moreRadio = (RadioButton)findViewById(R.id.lottery_more);
		moreRadio.setOnClickListener(this);
		// 动画
		initAnimation();
	}

	/**
	 * 应用布局动画
	 */
	final void applyLayoutAnimation() {
		orderList.setLayoutAnimation(this.layoutAnimation);
	}

	/**
	 * 初始化动画效果
	 */
	private void initAnimation()
	{
		// Rows fade from transparent to opaque over 50 ms while sliding down from one row-height
		// above their place over 100 ms.
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);

		// A delay of 0.5 starts each row half an animation length after the previous one, so the
		// rows appear one after another.
		this.layoutAnimation = new LayoutAnimationController(set, 0.5f);
	}

	/**
	 * 合并已经加入的订单数据
	 */
	@SuppressWarnings("all")
	final void mergeOrders() {
		// Appends pendingOrders to the list for the current tab and shows that whole list. With 10
		// orders already shown and 10 more pending, the adapter then holds 20.
		if (allOrders == null) {
			allOrders = new ArrayList();
		}
		switch(orderType)
		{
		case 0:
			if (pendingOrders != null && pendingOrders.size() >= 1) {
				allOrders.addAll(pendingOrders);
			}
			orderAdapter.setItems(allOrders);
			orderAdapter.notifyDataSetChanged();
			break;
		case 1:
			if (pendingOrders != null && pendingOrders.size() >= 1) {
				drawOrders.addAll(pendingOrders);
			}
			orderAdapter.setItems(drawOrders);
			orderAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

		// Emptying the buffer keeps the same rows from being appended twice if mergeOrders runs
		// again before the next response.
		if (pendingOrders != null) {
			pendingOrders.clear();
		}
	}


	@SuppressWarnings("all")
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Unchecking also fires this callback, so only the button that became checked starts a
		// query.
		if(isChecked)
		{
			switch(buttonView.getId())
			{
			case R.id.order_all:
				// A tab change restarts paging from the first page, whose range is rows 1 to
				// pageSize, and empties that tab's list so the new results replace the old ones.
				pageIndex = 1;
				startPage = 1;
				recordCount = 0;
				allOrders = new ArrayList();
				pendingOrders = new ArrayList();
				pendingPageLoad = false;
				showingAll = true;
				orderType = 0;
				if(UserSession.isCookieLocked()) {
					request.setLid(UserSession.getLoginId());
				} else {
					request.setLid("");
				}
				//起始位置
				request.setBNum("1");
				//设置查询条数
				request.setENum(pageSize + "");

				request.setVer(request.getAppVersion());
				//订单结果
				request.setResult(orderType + "");

				loadingDialog16.show();
				request.send();
				// Scrolls back to the top so that the new first page is shown from its start.
				orderList.setSelection(0);
				break;
			case R.id.order_draw:
				pageIndex = 1;
				startPage = 1;
				recordCount = 0;
				if(drawOrders != null)
				{
					drawOrders.clear();
				}
				if(pendingOrders != null) {
					pendingOrders.clear();
				}
				this.pendingPageLoad = false;
				orderType = 1;
				showingAll = false;
				if (UserSession.isCookieLocked()) {
					request.setLid(UserSession.getLoginId());
				} else {
					request.setLid("");	
				}
				//起始位置
				request.setBNum("1");
				//设置查询条数
				request.setENum(pageSize + "");

				request.setVer(request.getAppVersion());
				//订单结果
				request.setResult(orderType + "");

				loadingDialog16.show();
				request.send();
				orderList.setSelection(0);
				break;
			}
			request.setOrderListListener(responseListener);
		}
	}

	@SuppressWarnings("all")
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.next_page:			//下一页
			
			// Fewer than pageSize rows in the last response means it was the final page, so no
			// request is sent.
			if (recordCount < pageSize)
			{
				dialogHelper8.showErrorDialog("没有下一页记录了");
				return;
			}
			
			if (UserSession.isCookieLocked()) {
				request.setLid(UserSession.getLoginId());
			} else {
				request.setLid("");	
			}

			//起始位置
			request.setBNum(pageIndex * pageSize + 1 + "");
			pageIndex++;
			//设置查询条数
			request.setENum(pageIndex * pageSize + "");

			request.setVer(request.getAppVersion());
			//订单结果
			request.setResult(orderType + "");
			loadingDialog16.show();
			request.send();
			// Marks that a page load is in progress.
			pendingPageLoad = true;
			break;
		case R.id.lottery_home:			//首页
			startActivity(new Intent(this,LotteryActivity.class));
			finish();
			break;
		case R.id.lottery_draw:			//出票
			startActivity(new Intent(this,LotteryDrawActivity.class));
			finish();
			break;
		case R.id.lottery_more:			//更多
			startActivity(new Intent(this,LotteryMoreActivity.class));
			finish();
			break;
		case R.id.back_btn:				//返回
			super.startActivityReorder(new Intent(LotteryMeActivity.this,IndexActivity.class));
			finish();
			break;
		case R.id.btn_refresh:			//刷新
			// Resets paging and every list and empties the adapter, then reloads the first page
			// through loadOrders for the current orderType.
			pageIndex = 1;
			startPage = 1;
			recordCount = 0;
			pendingOrders = new ArrayList();
			allOrders = new ArrayList();
			drawOrders = new ArrayList();
			this.pendingPageLoad = false;
			allOrders = new ArrayList();
			orderAdapter.setItems(allOrders);
			orderAdapter.notifyDataSetChanged();
			drawOrders = new ArrayList();
			orderAdapter.setItems(drawOrders);
			orderAdapter.notifyDataSetChanged();
			this.loadOrders();
			break;
		default:
			break;
		}
	}


	@SuppressWarnings("all")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		titleResId = R.string.lottery_mine;
		setupTitleBar(R.layout.lottery_me_center,R.layout.lottery_title_bar_refresh,getString(R.string.lottery_mine));
		// The lists exist before initViews, so a merge for either tab has a list to append to.
		allOrders = new ArrayList();
		drawOrders = new ArrayList();
		initViews();
	}

	@Override
	protected void onDestroy()
	{
		orderAdapter.clear();
		allOrders = null;
		drawOrders = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = true;
		// Only the first press of Back opens the index screen and closes this one. Repeat events
		// from a held key, and every other key, go to the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount()==0) {
			super.startActivityReorder(new Intent(LotteryMeActivity.this,IndexActivity.class));
			finish();
			return true;
		}
		handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@SuppressWarnings("all")
	@Override
	protected void onResume()
	{
		// Marks the "me" tab as the checked item of the bottom bar each time the screen comes to
		// the front.
		titleView4.setText(getString(R.string.lottery_mine));
		homeRadio.setChecked(false);
		drawRadio.setChecked(false);
		meRadio.setChecked(true);
		moreRadio.setChecked(false);
		MenuConfig.tag = MenuConfig.closeTag;

		super.onResume();
	}

}

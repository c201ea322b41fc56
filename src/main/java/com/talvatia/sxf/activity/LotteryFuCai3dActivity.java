/*
 * Lets the user pick 3D lottery numbers on three tabs (direct by position, group-three and
 * group-six), turns them into bet tickets and hands them to the order screen. Each position or
 * group has a row of check boxes whose changes reach onBoxChecked, which keeps sorted pick lists,
 * joined texts, bet counts and amounts up to date. The submit methods check the pick count, build
 * a BetGroupTicket and append it to the shared SessionList list. When the activity is opened with
 * an "index" extra, onResume re-checks that stored ticket's numbers so it can be edited and
 * replaced. Shaking the device makes a random pick on the current tab.
 */
package com.talvatia.sxf.activity;

import android.app.Service;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.model.BetGroupTicket;
import com.talvatia.sxf.model.SessionList;
import com.talvatia.sxf.util.ButtonTextColor;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LotteryUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class LotteryFuCai3dActivity extends TabActivity implements SensorEventListener, OnClickListener {

	private SensorManager sm;

	private Vibrator vibrator;

	/**
	 * Digit strings of the checked hundreds boxes, kept sorted by onBoxChecked; the ten, unit,
	 * group-three and group-six lists below work the same way.
	 */
	private List hundredPicks = new ArrayList();

	private List tenPicks = new ArrayList();

	private List unitPicks = new ArrayList();

	private List zu3Picks = new ArrayList();

	private List zu6Picks = new ArrayList();

	/**
	 * Bet counts held as decimal strings so that Integer.parseInt can turn them into amounts and
	 * ticket counts; initViews starts them as empty strings.
	 */
	private String directCount, zu3Count, zu6Count;

	/**
	 * Amounts are each count times two, stored as strings, e.g. a count of "6" gives "12".
	 */
	private String directAmount, zu3Amount, zu6Amount;

	/**
	 * Handles to private TabWidget fields found by reflection in initTabs; they are used only to
	 * swap in a transparent drawable.
	 */
	private Field mLeftStrip, mRightStrip;

	private Button directResetButton;

	private Button zu3ResetButton;

	private Button zu6ResetButton;

	private Button directSubmitButton;

	private Button zu3SubmitButton;

	private Button zu6SubmitButton;

	protected TextView titleView;

	private Toast toast = null;

	/**
	 * Joined text of each sorted pick list, e.g. picks ["1","5"] give "15"; rebuilt in full on
	 * every box change.
	 */
	private StringBuffer hundredText = new StringBuffer();

	private StringBuffer tenText = new StringBuffer();

	private StringBuffer unitText = new StringBuffer();

	private StringBuffer zu3Text = new StringBuffer();

	private StringBuffer zu6Text = new StringBuffer();

	/**
	 * Index of the session ticket being edited, read from the "index" extra; -1 means a new bet,
	 * and any value >= 0 must be a valid position in the session list.
	 */
	private int orderIndex;

	/**
	 * Ticket loaded from the session in restoreOrder when editing.
	 */
	private BetGroupTicket currentOrder;

	Button resetButton;

	private Button backButton;

	private TextView promptView;

	/**
	 * Hundreds, tens and units boxes at indexes 0, 1 and 2, each in digit order as bound by
	 * bindOptions.
	 */
	private CheckBox[][] positionBoxes;
	private CheckBox[] zu3Boxes;
	private CheckBox[] zu6Boxes;

	/**
	 * Loops over exactly three tabs, matching the three added in initTabs; the current tab gets
	 * white bold text and the rest grey, then the prompt shows the minimum picks that tab's submit
	 * method enforces.
	 */
	void updateTabStyles(TabHost mTabHost) {
		for (int i = 0; i < 3; i++) {

			TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			tv.setGravity(Gravity.CENTER);
			tv.getPaint().setTypeface(
					Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
			if (mTabHost.getCurrentTab() != i) {
				tv.setTextColor(getResources().getColorStateList(
						R.color.black_grey));
			} else {
				tv.setTextColor(getResources().getColorStateList(
						android.R.color.white));
			}

		}
		switch (mTabHost.getCurrentTab()) {
		case 0:
			promptView.setText("每项至少选择一个球");
			break;
		case 1:
			promptView.setText("至少选择两个球");
			break;

		case 2:
			promptView.setText("至少选择三个球");
			break;

		}

	}

	/**
	 * Reuses one Toast so that quick repeated messages replace the text instead of stacking new
	 * toasts.
	 */
	private void showToast(String msg) {

		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * Tab order here sets the indexes 0, 1 and 2 that updateTabStyles, randomPick and restoreOrder
	 * switch on.
	 */
	public void initTabs() {
		final TabHost mTabHost = getTabHost();

		TabSpec directBet = mTabHost.newTabSpec("直选");
		directBet.setIndicator("直选");
		directBet.setContent(R.id.Tab1);
		mTabHost.addTab(directBet);

		resetButton = (Button) findViewById(R.id.double_ball_reset);

		resetButton.setOnClickListener(this);

		TabSpec group3Bet = mTabHost.newTabSpec("组三");
		group3Bet.setIndicator("组三");
		group3Bet.setContent(R.id.Tab2);
		mTabHost.addTab(group3Bet);

		TabSpec group6Bet = mTabHost.newTabSpec("组六");
		group6Bet.setIndicator("组六");
		group6Bet.setContent(R.id.Tab3);
		mTabHost.addTab(group6Bet);

		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			mTabHost.getTabWidget()
					.getChildAt(i)
					.setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.lottery_3d_icon_status));
			// Heights are layout pixels set on both the tab and its title view so the centred text
			// fills the tab.
			mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = 55;

			TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			tv.getLayoutParams().height = 55;

			tv.setGravity(Gravity.CENTER);
			tv.getPaint().setTypeface(
					Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
			if (mTabHost.getCurrentTab() == i) {
				tv.setTextColor(getResources().getColorStateList(
						android.R.color.white));
			} else {
				tv.setTextColor(getResources().getColorStateList(
						R.color.black_grey));
			}

		}

		// Restyles every tab on each change, since the loop above only styled them for the first
		// tab.
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				updateTabStyles(mTabHost);
			}
		});

		// 通过反射获取TabWidget类中私有这两个变量mLeftStrip，mRightStrip
		// 去除tabWidget的默认背景，两个许Strip来实现的， 可能版本不一样，导致改变方式不一样
		String release = Build.VERSION.RELEASE;
		// Only the first three characters of the release are parsed, e.g. "2.1" gives 2.1 and
		// takes the older field names, while "4.4.2" gives 4.4 and takes the newer names.
		if (Float.valueOf(release.substring(0, Math.min(3, release.length()))) <= 2.1) {
			try {
				mLeftStrip = mTabHost.getTabWidget().getClass()
						.getDeclaredField("mBottomLeftStrip");
				mRightStrip = mTabHost.getTabWidget().getClass()
						.getDeclaredField("mBottomRightStrip");

				if (!mLeftStrip.isAccessible()) {
					mLeftStrip.setAccessible(true);
				}
				if (!mRightStrip.isAccessible()) {
					mRightStrip.setAccessible(true);
				}
				mLeftStrip.set(mTabHost.getTabWidget(),
						getResources().getDrawable(R.drawable.touming));
				mRightStrip.set(mTabHost.getTabWidget(),
						getResources().getDrawable(R.drawable.touming));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				mLeftStrip = mTabHost.getTabWidget().getClass()
						.getDeclaredField("mLeftStrip");
				mRightStrip = mTabHost.getTabWidget().getClass()
						.getDeclaredField("mRightStrip");

				if (!mLeftStrip.isAccessible()) {
					mLeftStrip.setAccessible(true);
				}
				if (!mRightStrip.isAccessible()) {
					mRightStrip.setAccessible(true);
				}
				mLeftStrip.set(mTabHost.getTabWidget(),
						getResources().getDrawable(R.drawable.touming));
				mRightStrip.set(mTabHost.getTabWidget(),
						getResources().getDrawable(R.drawable.touming));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 初始化窗口
	 * 
	 * @param layoutId
	 * @param flagId
	 */
	protected void initWindow(int layoutId, int flagId, String title) {
		// Android needs the window feature requested before setContentView, and the custom title
		// layout set after it, so these three steps must keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(layoutId);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, flagId);
		titleView = (TextView) findViewById(R.id.trans_title);
		titleView.setText(title);
	}

	/**
	 * Adds or removes the box's digit in the pick list chosen by layoutID, then re-sorts all five
	 * lists, rebuilds every joined text and recomputes all three counts and amounts, so the totals
	 * always match the current boxes whichever layout changed.
	 */
	public void onBoxChecked(CompoundButton buttonView, boolean isChecked,
			int layoutID) {
		ButtonTextColor.setTextColorRedOrWhite(buttonView, isChecked);

		if (isChecked) {

			if (R.id.fucai_3d_hundred_layout == layoutID) {

				hundredPicks.add(buttonView.getText().toString());

			}
			if (R.id.fucai_3d_ten_layout == layoutID) {

				tenPicks.add(buttonView.getText().toString());

			}
			if (R.id.fucai_3d_unit_layout == layoutID) {

				unitPicks.add(buttonView.getText().toString());

			}
			if (R.id.fucai_3d_zhu3_layout == layoutID) {

				zu3Picks.add(buttonView.getText().toString());

			}
			if (R.id.fucai_3d_zhu6_layout == layoutID) {

				zu6Picks.add(buttonView.getText().toString());

			}
		} else {

			if (R.id.fucai_3d_hundred_layout == layoutID) {

				// List.remove with a String removes the first equal element; an unchecked digit
				// that is not in the list leaves it unchanged.
				hundredPicks.remove(buttonView.getText().toString());

			}
			if (R.id.fucai_3d_ten_layout == layoutID) {

				tenPicks.remove(buttonView.getText().toString());

			}
			if (R.id.fucai_3d_unit_layout == layoutID) {

				unitPicks.remove(buttonView.getText().toString());

			}
			if (R.id.fucai_3d_zhu3_layout == layoutID) {

				zu3Picks.remove(buttonView.getText().toString());

			}
			if (R.id.fucai_3d_zhu6_layout == layoutID) {

				zu6Picks.remove(buttonView.getText().toString());

			}
		}
		// The digits are single characters "0" to "9", so string order is numeric order.
		Collections.sort(hundredPicks);
		Collections.sort(tenPicks);
		Collections.sort(unitPicks);

		Collections.sort(zu3Picks);
		Collections.sort(zu6Picks);

		hundredText.delete(0, hundredText.length());
		tenText.delete(0, tenText.length());
		unitText.delete(0, unitText.length());

		zu3Text.delete(0, zu3Text.length());
		zu6Text.delete(0, zu6Text.length());

		Iterator iterater = hundredPicks.iterator();
		while (iterater.hasNext()) {

			String nums = (String) iterater.next();
			hundredText.append(nums);
		}

		iterater = tenPicks.iterator();
		while (iterater.hasNext()) {

			String nums = (String) iterater.next();
			tenText.append(nums);
		}

		iterater = unitPicks.iterator();
		while (iterater.hasNext()) {

			String nums = (String) iterater.next();
			unitText.append(nums);
		}

		iterater = zu3Picks.iterator();
		while (iterater.hasNext()) {

			String nums = (String) iterater.next();
			zu3Text.append(nums);
		}

		iterater = zu6Picks.iterator();
		while (iterater.hasNext()) {

			String nums = (String) iterater.next();
			zu6Text.append(nums);
		}
		directCount = LotteryUtils.productOfThree(hundredPicks.size(),
				tenPicks.size(), unitPicks.size());

		// Integer.parseInt throws if the count is not a decimal string, so LotteryUtils must
		// return digits here and in the two group amounts.
		directAmount = new StringBuilder().append(
				Integer.parseInt(directCount) * 2).toString();

		zu3Count = LotteryUtils.countPairs(zu3Picks.size());

		zu3Amount = new StringBuilder().append(
				Integer.parseInt(zu3Count) * 2).toString();

		zu6Count = LotteryUtils.countTriples(zu6Picks.size());

		zu6Amount = new StringBuilder().append(
				Integer.parseInt(zu6Count) * 2).toString();
	}

	/**
	 * Must run after initWindow and initTabs, since it looks up views from the content layout;
	 * onResume then depends on the sensor manager and box arrays set here.
	 */
	public void initViews() {
		findViewById(R.id.help_view).setOnClickListener(this);
		directCount = "";
		zu3Count = "";
		zu6Count = "";

		directAmount = "";
		zu3Amount = "";
		zu6Amount = "";

		for (int i = 0; i < hundredPicks.size(); i++) {

			hundredPicks.clear();
		}
		for (int i = 0; i < tenPicks.size(); i++) {

			tenPicks.clear();
		}
		for (int i = 0; i < unitPicks.size(); i++) {

			unitPicks.clear();
		}
		positionBoxes = new CheckBox[3][];
		positionBoxes[0] = collectCheckBoxes((LinearLayout) findViewById(R.id.fucai_3d_hundred_layout));
		positionBoxes[1] = collectCheckBoxes((LinearLayout) findViewById(R.id.fucai_3d_ten_layout));
		positionBoxes[2] = collectCheckBoxes((LinearLayout) findViewById(R.id.fucai_3d_unit_layout));
		zu3Boxes = collectCheckBoxes((LinearLayout) findViewById(R.id.fucai_3d_zhu3_layout));
		zu6Boxes = collectCheckBoxes((LinearLayout) findViewById(R.id.fucai_3d_zhu6_layout));

		// The same ten digits "0" to "9" label every row, so box i carries digit i in each layout.
		List nums = new ArrayList();
		for (int i = 0; i < 10; i++) {
			nums.add(i + "");
		}
		bindOptions(positionBoxes[0], nums, R.id.fucai_3d_hundred_layout);
		bindOptions(positionBoxes[1], nums, R.id.fucai_3d_ten_layout);
		bindOptions(positionBoxes[2], nums, R.id.fucai_3d_unit_layout);
		bindOptions(zu3Boxes, nums, R.id.fucai_3d_zhu3_layout);
		bindOptions(zu6Boxes, nums, R.id.fucai_3d_zhu6_layout);

		sm = (SensorManager) this.getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);

		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		directResetButton = (Button) findViewById(R.id.double_ball_reset);
		directResetButton.setOnClickListener(this);
		zu3ResetButton = (Button) findViewById(R.id.double_ball_reset_zu3);
		zu3ResetButton.setOnClickListener(this);
		zu6ResetButton = (Button) findViewById(R.id.double_ball_reset_zu6);
		zu6ResetButton.setOnClickListener(this);

		Button reloadTicketButton = (Button) findViewById(R.id.btn_refresh);
		reloadTicketButton.setOnClickListener(this);
		reloadTicketButton.setText("已选彩票");

		directSubmitButton = (Button) findViewById(R.id.double_ball_submit);
		directSubmitButton.setOnClickListener(this);
		zu3SubmitButton = (Button) findViewById(R.id.double_ball_submit_zu3);
		zu3SubmitButton.setOnClickListener(this);
		zu6SubmitButton = (Button) findViewById(R.id.double_ball_submit_zu6);
		zu6SubmitButton.setOnClickListener(this);

		String date = LotteryUtils.findItemByKey("3d").getEndTime();
		StringBuffer sb = new StringBuffer();

		sb.append(InputValidator.toDateTimeText(date).substring(5, 16));

		promptView = (TextView) findViewById(R.id.lottery_prompt_info);
		promptView.setText("每项至少选择一个球");

	}

	// 每行五个选项
	private CheckBox[] collectCheckBoxes(LinearLayout layout) {
		// Each child of the layout is a row of up to five boxes, so box j of row i lands at i * 5
		// + j, e.g. two rows give ten slots with box 2 of row 1 at index 7.
		CheckBox[] boxes = new CheckBox[(layout.getChildCount()) * 5];

		for (int i = 0; i < layout.getChildCount(); i++) {
			LinearLayout child = (LinearLayout) layout.getChildAt(i);
			for (int j = 0; j < child.getChildCount(); j++)
				boxes[i * 5 + j] = (CheckBox) child.getChildAt(j);
		}

		return boxes;
	}

	/**
	 * Labels box i with nums.get(i) and gives it a listener tied to layoutID; buttons.length must
	 * not exceed nums.size(), or get throws.
	 */
	private void bindOptions(CheckBox[] buttons, List nums, int layoutID) {
		for (int i = 0; i < buttons.length; i++) {
			CheckBox button = buttons[i];
			button.setText((CharSequence) nums.get(i));
			button.setOnCheckedChangeListener(new FuCai3dCheckListener(this,
					layoutID));
		}
	}

	@Override
	protected void onPause() {
		// Stops accelerometer events while the activity is not in front; onResume registers again.
		sm.unregisterListener(this);
		super.onPause();
	}

	/**
	 * 重置上次选择项
	 */
	@Override
	protected void onResume() {
		// Every box is cleared before restoreOrder, so a resumed screen shows only the stored
		// ticket being edited, or nothing for a new bet; each box that was checked fires its
		// change listener.
		super.onResume();
		sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);

		clearPositionBoxes();
		clearZu3Boxes();
		clearZu6Boxes();
		restoreOrder();
	}

	@Override
	protected void onStop() {
		sm.unregisterListener(this);
		super.onStop();
	}

	// 摇一摇随机选号
	@Override
	public void onSensorChanged(SensorEvent e) {
		int sensorType = e.sensor.getType();
		float[] values = e.values;

		// Only the accelerometer is registered, but other event types are still ignored here.
		if (sensorType != Sensor.TYPE_ACCELEROMETER)
			return;

		// Values are in m/s², so a reading above 14 on any axis, well beyond gravity alone, counts
		// as a shake; each such event makes a fresh pick and a 500 ms vibration.
		if (Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14
				|| Math.abs(values[2]) > 14) {
			randomPick();
			vibrator.vibrate(500);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * A new bet (orderIndex < 0) opens the order screen; when editing, the activity only finishes
	 * and returns to the screen that started it.
	 */
	private void openOrderActivity() {
		if (orderIndex < 0)
			startActivity(new Intent(this, LotteryFuCai3DOrderActivity.class));

		finish();
	}

	/**
	 * 跳转
	 */
	private void proceedIfOrdered() {

		// Opens the order screen only when the session list is non-null and non-empty; otherwise
		// it shows a toast.
		SessionList session = SessionList.getInstance();
		if ((null != session.getList()
				&& 0 < session.getList().size())) {
			openOrderActivity();
		} else {
			showToast(getString(R.string.lottery_double_ball_order_isnull));
		}
	}

	/**
	 * Unchecks every box across the three positions.
	 */
	private void clearPositionBoxes() {
		for (int i = 0; i < positionBoxes.length; i++) {
			CheckBox[] boxes = positionBoxes[i];
			for (int j = 0; j < boxes.length; j++)
				boxes[j].setChecked(false);
		}
	}

	private void clearZu3Boxes() {
		for (int i = 0; i < zu3Boxes.length; i++) {
			zu3Boxes[i].setChecked(false);
		}
	}

	private void clearZu6Boxes() {

		for (int i = 0; i < zu6Boxes.length; i++) {
			zu6Boxes[i].setChecked(false);
		}
	}

	/** 随机摇奖 **/
	private void randomPick() {
		// The current tab index is turned into a string and compared with "0", "1" or "2" to pick
		// the mode.
		Random generator = new Random();
		// 直选
		if ("0".equals("" + getTabHost().getCurrentTab())) {
			// The three digits are drawn independently from 0 to 9, so repeats such as 4-4-4 are
			// possible.
			String bai = generator.nextInt(10) + "";
			String shi = generator.nextInt(10) + "";
			String ge = generator.nextInt(10) + "";
			// Clearing first means the random pick replaces the user's choices instead of adding
			// to them.
			clearPositionBoxes();
			List hundredNums = new ArrayList();
			hundredNums.add(bai);
			List tenNums = new ArrayList();
			tenNums.add(shi);
			List unitNums = new ArrayList();
			unitNums.add(ge);
			LotteryUtils.checkItems(positionBoxes[0], hundredNums);
			LotteryUtils.checkItems(positionBoxes[1], tenNums);
			LotteryUtils.checkItems(positionBoxes[2], unitNums);
		}// 组三
		else if ("1".equals("" + getTabHost().getCurrentTab())) {
			clearZu3Boxes();
			List zu3Nums = LotteryUtils.randomNumbers(9, 2);
			LotteryUtils.checkItems(zu3Boxes, zu3Nums);

		}// 组六
		else if ("2".equals("" + getTabHost().getCurrentTab())) {
			clearZu6Boxes();
			List zu6Nums = LotteryUtils.randomNumbers(9, 3);
			LotteryUtils.checkItems(zu6Boxes, zu6Nums);
		}

	}

	/**
	 * 恢复选中信息
	 */
	private void restoreOrder() {
		// Without the "index" extra orderIndex is -1 and nothing is restored.
		orderIndex = getIntent().getIntExtra("index", -1);
		if (orderIndex >= 0) {
			currentOrder = (BetGroupTicket) SessionList
					.getInstance().getList().get(orderIndex);
			// The ticket type code selects the tab: 101 or 102 for direct, 202 for group three,
			// 801 or 302 for group six; any other code leaves the tab and boxes unchanged.
			String cash = currentOrder.getTypeCode();
			TabHost tabhost = this.getTabHost();
			// 直选单式与复式
			if (cash.equals("101") || cash.equals("102")) {
				tabhost.setCurrentTab(0);
				clearPositionBoxes();
				// Direct tickets are restored from the three per-position groups, since the joined
				// front numbers lose which position each digit came from.
				LotteryUtils.checkItems(positionBoxes[0],
						currentOrder.getGroupOne());
				LotteryUtils.checkItems(positionBoxes[1],
						currentOrder.getGroupTwo());
				LotteryUtils.checkItems(positionBoxes[2],
						currentOrder.getGroupThree());
			} // 组三复式
			else if (cash.equals("202")) {
				tabhost.setCurrentTab(1);
				clearZu3Boxes();
				LotteryUtils.checkItems(zu3Boxes, currentOrder.getFrontNumbers());
			}// 组六单式与复式
			else if (cash.equals("801") || cash.equals("302")) {
				tabhost.setCurrentTab(2);
				clearZu6Boxes();
				LotteryUtils.checkItems(zu6Boxes, currentOrder.getFrontNumbers());
			}

		}
	}

	/**
	 * Needs at least one digit in each position; exactly one in each makes a single ticket (101),
	 * anything more a multiple ticket (102).
	 */
	public void submitDirectBet() {

		if ((hundredPicks.size() >= 1) && (tenPicks.size() >= 1)
				&& (unitPicks.size() >= 1)) {
			SessionList session = SessionList.getInstance();
			// Removes the ticket being edited, so the edited version is appended later instead of
			// being added beside the old one.
			session.removeItem(orderIndex);

			BetGroupTicket ticket = new BetGroupTicket();
			List<BetGroupTicket> outputLotteries = new ArrayList<BetGroupTicket>();

			if ((hundredPicks.size() == 1) && (tenPicks.size() == 1)
					&& (unitPicks.size() == 1)) {
				ticket.setTypeName("直选单式");
				ticket.setTypeCode("101");
			} else {

				ticket.setTypeName("直选复式");
				ticket.setTypeCode("102");
			}

			directCount = new StringBuilder().append(LotteryUtils
					.productOfThree(hundredPicks.size(), tenPicks.size(),
							unitPicks.size())).toString();

			// Front numbers are the three positions joined in order, e.g. hundreds [1,2], tens
			// [3], units [4] give [1,2,3,4].
			List temp = new ArrayList();
			temp.addAll(hundredPicks);
			temp.addAll(tenPicks);
			temp.addAll(unitPicks);
			ticket.setFrontNumbers((List<String>) temp);
			// New lists are filled with addAll, so later box changes do not alter the stored
			// ticket.
			List hundreds = new ArrayList();
			List tens = new ArrayList();
			List units = new ArrayList();
			hundreds.addAll(hundredPicks);
			tens.addAll(tenPicks);
			units.addAll(unitPicks);
			ticket.setGroupOne(hundreds);
			ticket.setGroupTwo(tens);
			ticket.setGroupThree(units);
			ticket.setBetCount(Integer.parseInt(directCount));
			ticket.setMultiple(1);
			// A new list is built from the current session items and the new ticket appended last,
			// then it replaces the session list.
			if ((null != session.getList()
					&& 0 < session.getList().size())) {
				for (BetGroupTicket orderLottery : (List<BetGroupTicket>) session.getList()) {
					outputLotteries.add(orderLottery);
				}
				outputLotteries.add(ticket);
			} else {
				outputLotteries.add(ticket);
			}

			session.setList(outputLotteries);

			openOrderActivity();

		} else {
			showToast("每位至少选择一个号码");
		}

	}

	/**
	 * Group three needs at least two digits and always makes type 202; the bet count comes from
	 * LotteryUtils.countPairs of the pick count.
	 */
	public void submitZu3Bet() {

		if (zu3Picks.size() < 2) {
			showToast("至少选择二个号码");
		} else {
			SessionList session = SessionList.getInstance();
			session.removeItem(orderIndex);

			BetGroupTicket ticket = new BetGroupTicket();
			List<BetGroupTicket> outputLotteries = new ArrayList<BetGroupTicket>();

			ticket.setTypeName("组三复式");
			ticket.setTypeCode("202");

			zu3Count = new StringBuilder().append(
					LotteryUtils.countPairs(zu3Picks.size())).toString();
			List temp = new ArrayList();
			temp.addAll(zu3Picks);
			ticket.setFrontNumbers((List<String>) temp);

			ticket.setBetCount(Integer.parseInt(zu3Count));
			ticket.setMultiple(1);
			if ((null != session.getList()
					&& 0 < session.getList().size())) {
				for (BetGroupTicket orderLottery : (List<BetGroupTicket>) session.getList()) {
					outputLotteries.add(orderLottery);
				}
				outputLotteries.add(ticket);
			} else {
				outputLotteries.add(ticket);
			}

			session.setList(outputLotteries);
			openOrderActivity();
		}
	}

	/**
	 * Group six needs at least three digits: exactly three make a single ticket (801), four or
	 * more a multiple ticket (302).
	 */
	public void submitZu6Bet() {

		if (zu6Picks.size() < 3) {
			showToast("至少选择三个号码");
		} else {
			SessionList session = SessionList.getInstance();
			session.removeItem(orderIndex);

			BetGroupTicket ticket = new BetGroupTicket();
			List<BetGroupTicket> outputLotteries = new ArrayList<BetGroupTicket>();

			if (zu6Picks.size() == 3) {
				ticket.setTypeCode("801");
				ticket.setTypeName("组六单式");
			} else {
				ticket.setTypeCode("302");
				ticket.setTypeName("组六复式");
			}
			zu6Count = new StringBuilder().append(
					LotteryUtils.countTriples(zu6Picks.size())).toString();
			List temp = new ArrayList();
			temp.addAll(zu6Picks);
			ticket.setFrontNumbers((List<String>) temp);
			ticket.setBetCount(Integer.parseInt(zu6Count));
			ticket.setMultiple(1);

			if ((null != session.getList()
					&& 0 < session.getList().size())) {
				for (BetGroupTicket orderLottery : (List<BetGroupTicket>) session.getList()) {
					outputLotteries.add(orderLottery);
				}
				outputLotteries.add(ticket);
			} else {
				outputLotteries.add(ticket);
			}
			session.setList(outputLotteries);

			openOrderActivity();
		}
	}

	/**
	 * Each button's id selects the action; the direct reset id is registered in both initTabs and
	 * initViews, but the later call replaces the listener, so one click runs clearPositionBoxes
	 * once.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_refresh:
			proceedIfOrdered();
			break;
		case R.id.double_ball_reset:
			clearPositionBoxes();
			break;
		case R.id.double_ball_reset_zu3:
			clearZu3Boxes();
			break;
		case R.id.double_ball_reset_zu6:
			clearZu6Boxes();
			break;
		case R.id.double_ball_submit:
			submitDirectBet();
			break;
		case R.id.double_ball_submit_zu3:
			submitZu3Bet();
			break;
		case R.id.double_ball_submit_zu6:
			submitZu6Bet();
			break;
		case R.id.help_view:
			// The static businessCode is set before the help screen is started, so the value is in
			// place when that screen is created.
			LotteryExplainActivity.businessCode = "3d";
			this.startActivity(new Intent(this, LotteryExplainActivity.class));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initWindow must come first, because initTabs and initViews look up views in the layout
		// it sets.
		super.onCreate(savedInstanceState);
		initWindow(R.layout.lottery_3d, R.layout.lottery_title_bar_refresh,
				getString(R.string.fucai_3d));
		initTabs();
		initViews();
		// Registers this activity with the application object.
		SuiXinFuApplication.getInstance().addActivity(this);
	}

}

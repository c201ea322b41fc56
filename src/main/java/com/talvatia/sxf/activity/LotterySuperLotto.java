/*
 * Drives the Super Lotto number picker. Red and blue check boxes, taken row by row from two
 * layouts, report changes to onBallChecked, which keeps the sorted selectedReds and selectedBlues
 * lists and recomputes comboCount and totalPrice after each change. Submitting turns the selection
 * into a DirectBetModel and merges it into the shared ItemListManager list, while the random
 * button appends five random single bets instead. An "index" intent extra switches the page
 * between a new purchase (-1) and editing an existing bet, and each onResume clears the boxes
 * before reloading that bet. While the page is resumed, a hard shake of the accelerometer replaces
 * the selection with a random one.
 */
package com.talvatia.sxf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.model.DirectBetModel;
import com.talvatia.sxf.model.ItemListManager;
import com.talvatia.sxf.util.ButtonTextColor;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LotteryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 超级大乐透投注页面
 */
public class LotterySuperLotto extends AbstractActivity implements SensorEventListener, View.OnClickListener {
	/**
	 * Registered for the accelerometer in onResume and unregistered in both onPause and onStop, so
	 * shake detection runs only while the page is in the foreground.
	 */
	private SensorManager sensorManager;
	private Vibrator vibrator;
	private CheckBox[] redBalls;
	private CheckBox[] blueBalls;
	private Button refreshButton;
	private Button randomButton;
	private Button resetButton;
	private Button submitButton;
	private Button backButton;
	private TextView promptText;
	/**
	 * Position of the bet being edited in the ItemListManager list, or -1 for a new purchase;
	 * loadOrderFromIntent sets it on every resume, and goToOrderOrFinish, addToOrder and
	 * addRandomOrders all read it.
	 */
	private int selectedIndex;
	/** 记录用户点击的红色球 */
	private List selectedReds = new ArrayList();
	/** 记录用户点击的蓝色球 */
	private List selectedBlues = new ArrayList();

	/**
	 * Bet count and price are kept as decimal text, and every update sets totalPrice to comboCount
	 * times 2, e.g. a count of 21 gives "42".
	 */
	private String comboCount = "";
	private String totalPrice = "";
	/** 红色号码球被选中时的状态改变事件 */
	private CompoundButton.OnCheckedChangeListener redListener = new SuperLottoCheckedListener(this);
	/** 蓝色号码球被选中时的状态改变事件 */
	private CompoundButton.OnCheckedChangeListener blueListener = new SuperLottoUncheckedListener(this);

	/** 初始化复选按钮 */
	private CheckBox[] buildBallBoxes(LinearLayout layout) {
		// The array has seven slots per row and the box at row i, column j goes to i*7+j, e.g. row
		// 2, column 3 is index 17, so the layout must hold at most seven boxes per row.
		CheckBox[] boxs = new CheckBox[layout.getChildCount() * 7];
		for (int i = 0; i < layout.getChildCount(); i++) {
			LinearLayout rowLayout = (LinearLayout) layout.getChildAt(i);
			for (int j = 0; j < rowLayout.getChildCount(); j++) {
				boxs[i * 7 + j] = (CheckBox) rowLayout.getChildAt(j);
			}
		}
		return boxs;
	}

	/** 初始化 */
	private void initViews() {
		findViewById(R.id.help_view).setOnClickListener(this);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		backButton = (Button) this.findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		resetButton = (Button) this.findViewById(R.id.double_ball_reset);
		resetButton.setOnClickListener(this);
		refreshButton = (Button) this.findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		// 重新给刷新按钮赋值
		refreshButton.setText("已选彩票");
		randomButton = (Button) this.findViewById(R.id.random_five_pour);
		randomButton.setOnClickListener(this);
		submitButton = (Button) this.findViewById(R.id.double_ball_submit);
		submitButton.setOnClickListener(this);
		redBalls = buildBallBoxes((LinearLayout) findViewById(R.id.red_balls_layout));
		blueBalls = buildBallBoxes((LinearLayout) findViewById(R.id.blue_balls_layout));

		// Listeners are bound only after both arrays exist; from then on every change to a box's
		// checked state, whether from a click or from setChecked, reaches redListener or
		// blueListener.
		bindRedListeners();
		bindBlueListeners();

		//初始说明
		String dltDescription = LotteryUtils.findItemByKey("dlt").getEndTime();
		StringBuffer prizeMsg = new StringBuffer();
		prizeMsg.append(InputValidator.toDateTimeText(dltDescription)
				.substring(5, 16));
		promptText = (TextView) findViewById(R.id.lottery_prompt_info);
		// The prompt states the same minimum of five red and two blue balls that addToOrder
		// enforces.
		promptText.setText("至少选择5个红球，2个蓝球");
	}

	private void bindRedListeners() {
		for (int i = 0; i < redBalls.length; i++) {
			redBalls[i].setOnCheckedChangeListener(redListener);
		}
	}

	private void bindBlueListeners() {
		for (int i = 0; i < blueBalls.length; i++) {
			blueBalls[i].setOnCheckedChangeListener(blueListener);
		}
	}

	/** 新的选购跳到订单页面，然后关闭当前页面 */
	private void goToOrderOrFinish() {
		// A negative index means a new purchase, so the order list page is opened; when editing,
		// the page only finishes and returns to the screen that launched it.
		if (selectedIndex < 0) {
			startActivity(new Intent(this, LotterySuperLottoOrderActivity.class));
		}
		this.finish();
	}

	private void confirmOrdersOrRefresh() {
		ItemListManager itemManager = ItemListManager.getInstance();
		// Opens the order list only when ItemListManager already holds at least one bet; a null or
		// empty list just shows a toast.
		if (itemManager.getItems() != null && itemManager.getItems().size() > 0) {
			goToOrderOrFinish();
		} else {
			showToast(getString(R.string.lottery_double_ball_order_isnull));
		}
	}

	private void randomizeSelection() {
		// Draws five numbers out of 35 for red and two out of 12 for blue through LotteryUtils and
		// checks the matching boxes; the caller clears the boxes first, as onSensorChanged does.
		List reds = LotteryUtils.randomNumbers(35, 5);
		List blues = LotteryUtils.randomNumbers(12, 2);
		LotteryUtils.checkItems(redBalls, reds, false);
		LotteryUtils.checkItems(blueBalls, blues, false);
	}

	private void loadOrderFromIntent() {
		// -1 is the default when no "index" extra was passed, meaning a new purchase; a
		// non-negative value loads that bet's red and blue numbers from the shared list back into
		// the boxes for editing.
		selectedIndex = getIntent().getIntExtra("index", -1);
		if (selectedIndex >= 0) {
			DirectBetModel doubleBallModel = (DirectBetModel) ItemListManager.getInstance().getItems().get(selectedIndex);
			LotteryUtils.checkItems(redBalls, doubleBallModel.getRedNumbers(), false);
			LotteryUtils.checkItems(blueBalls, doubleBallModel.getBlueNumbers(), false);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleResId = R.string.lottery_center;
		setupTitleBar(R.layout.lottery_superlotto, R.layout.lottery_title_bar_refresh, 
				this.getString(R.string.super_lotto));
		initViews();
	}

	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	/**
	 * Unchecks every box, which fires the bound listener for each box that was checked.
	 */
	public void ensureHelpers() {
		for (int i = 0; i < redBalls.length; i++) {
			redBalls[i].setChecked(false);
		}
		for (int i = 0; i < blueBalls.length; i++) {
			blueBalls[i].setChecked(false);
		}

	}

	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		// Clearing comes before loading so the bet being edited is not mixed with boxes left
		// checked from an earlier visit.
		ensureHelpers();
		loadOrderFromIntent();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// A reading above 14 on any axis counts as a shake; values are in m/s², so resting
			// gravity of about 9.8 does not trigger it. The board is then cleared, refilled at
			// random, and the phone vibrates for 500 ms.
			if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math.abs(values[2]) > 14)) {
				ensureHelpers();
				randomizeSelection();
				vibrator.vibrate(500);
			}
		}

	}

	protected void onStop() {
		sensorManager.unregisterListener(this);
		super.onStop();
	}

	/**
	 * 
	 * 方法名: onBallChecked 方法描述：用户选择红色球和蓝色球的事件
	 * 
	 * @param boxView
	 *            选中的框
	 * @param isJustClick
	 *            true:框从没选中变成选中，false：框从选中变成没选中
	 * @param isRed
	 *            true：选择红色球 false：选择蓝色球
	 */
	public void onBallChecked(CompoundButton boxView, boolean isJustClick, boolean isRed) {
		// Red and blue adds follow the same pattern: add the number, recompute count and price,
		// and on rejection uncheck the box, reset its text color, remove the number and return
		// before the lists are sorted.
		if (isRed) {
			ButtonTextColor.setTextColorRedOrWhite(boxView, isJustClick);
			if (isJustClick) {
				// The box's own text is stored as the number, so the lists hold strings and later
				// removal matches by that same text.
				selectedReds.add(boxView.getText().toString());
				// 直选复式。红球至少选择5个，蓝球至少选择2个
				comboCount = LotteryUtils.countCombinationPairs(selectedReds.size(), selectedBlues.size());
				// 更新总价=注数*2 由于注数已更新，则交易总价相应变化
				totalPrice = (new StringBuilder(String.valueOf(Integer.parseInt(comboCount) * 2))).toString();
				int length = selectedReds.size();
				// Checked after the number is added, so the limit is 12: picking a 13th red makes
				// the size 13 and undoes the click.
				if (length > 12) {
					showToast("最多选择12个红球");
					boxView.setChecked(false);
					boxView.setTextColor(Color.rgb(255, 0, 0));
					selectedReds.remove(boxView.getText().toString());
					return;
				}
				//总价超过2000,提示
				if (Integer.parseInt(totalPrice) > 2000) {
					showToast(getString(R.string.total_price_2000));
					boxView.setChecked(false);
					boxView.setTextColor(Color.rgb(255, 0, 0));
					selectedReds.remove(boxView.getText().toString());
					return;
				}
			} else {
				selectedReds.remove(boxView.getText().toString());
			}
		} else {
			// Blue balls have no count limit here; only the 2000 price cap can reject a click.
			ButtonTextColor.setTextColorBlueOrWhite(boxView, isJustClick);
			if (isJustClick) {
				selectedBlues.add(boxView.getText().toString());
				comboCount = LotteryUtils.countCombinationPairs(selectedReds.size(), selectedBlues.size());
				totalPrice = (new StringBuilder(String.valueOf(Integer.parseInt(comboCount) * 2))).toString();
				if (Integer.parseInt(totalPrice) > 2000) {
					showToast(getString(R.string.total_price_2000));
					boxView.setChecked(false);
					boxView.setTextColor(Color.rgb(0, 0, 255));
					selectedBlues.remove(boxView.getText().toString());
					return;
				}
			} else {
				selectedBlues.remove(boxView.getText().toString());
			}
		}
		// Sorting after each change keeps both lists in order for the bet that addToOrder copies
		// from them.
		Collections.sort(selectedReds);
		Collections.sort(selectedBlues);
		// 只有点击了号码按钮，注数需要计算，总价随之变化
		comboCount = LotteryUtils.countCombinationPairs(selectedReds.size(), selectedBlues.size());
		totalPrice = (new StringBuilder(String.valueOf(Integer.parseInt(comboCount) * 2))).toString();
	}

	public void addToOrder() {
		ItemListManager manager = ItemListManager.getInstance();

		// Copies are taken so the stored bet does not share the live selection lists, which keep
		// changing as boxes are clicked.
		List reds = new ArrayList();
		reds.addAll(selectedReds);

		List blues = new ArrayList();
		blues.addAll(selectedBlues);

		// A selection below the minimum of five reds and two blues may get the compound type or no
		// type at all, but it is rejected below before the bet is stored.
		DirectBetModel order = new DirectBetModel();
		List newItems = new ArrayList();
		//红球和蓝球中至少有一类是复式的（多于1注）
		//(红球多于5: 1,蓝球多于2: 1)|(红球多于5: 1,蓝球等于2: 1)|(红球等于5: 1,蓝球多于2: 1)
		if (reds.size()>5||blues.size()>2) {
			order.setBetType("直选复式");
			order.setBetCode("102");
		} else if (reds.size() == 5 && blues.size() == 2) {
			order.setBetType("直选单式");
			order.setBetCode("101");
		}

		Collections.sort(reds);
		Collections.sort(blues);
		// 只有点击了号码按钮，注数需要计算，总价随之变化
		comboCount = LotteryUtils.countCombinationPairs(reds.size(), blues.size());
		totalPrice = (new StringBuilder(String.valueOf(Integer.parseInt(comboCount) * 2))).toString();

		if (selectedReds.size() < 5 || selectedBlues.size() < 2) {
			showToast("至少选择5个红球，2个蓝球");
		}else if (Integer.parseInt(totalPrice) > 2000) {
			showToast(getString(R.string.total_price_2000));
		} else {
			order.setRedNumbers(reds);
			order.setBlueNumbers(blues);
			order.setCount(Integer.parseInt(comboCount));
			order.setMultiple(1);
			// The edited order is dropped only once the new selection is valid.
			manager.removeItem(selectedIndex);
			// The old bets are copied into a fresh list with the new bet appended last, and the
			// fresh list then replaces the stored one.
			if (manager.getItems() != null && manager.getItems().size() > 0) {
				List oldItems = manager.getItems();
				for (Iterator it = oldItems.iterator(); it.hasNext();) {
					newItems.add((DirectBetModel) it.next());
				}
				newItems.add(order);
			} else {
				newItems.add(order);
			}
			manager.setItems(newItems);
			// 指针指向为负数，则认为是一次新的的选购，将订单放入到list，跳到订单页面
			goToOrderOrFinish();
		}
	}

	public void addRandomOrders() {
		ItemListManager manager = ItemListManager.getInstance();
		// Drops the edited bet first (the index is -1 for a new purchase), keeps the remaining
		// bets, then appends five random single bets, each counted as one bet at multiple 1.
		manager.removeItem(selectedIndex);
		List newItems = new ArrayList();
		if (manager.getItems() != null && manager.getItems().size() > 0) {
			List oldItems = manager.getItems();
			for (Iterator it = oldItems.iterator(); it.hasNext();) {
				newItems.add((DirectBetModel) it.next());
			}
		}
		// 选择5注单式
		for (int i = 0; i < 5; i++) {
			DirectBetModel order = new DirectBetModel();
			order.setBetType("直选单式");
			order.setBetCode("101");
			List upNumbers = new ArrayList();
			upNumbers= LotteryUtils.randomNumbers(35, 5);
			Collections.sort(upNumbers);
			order.setRedNumbers(upNumbers);
			List downNumbers = new ArrayList();
			downNumbers = LotteryUtils.randomNumbers(12, 2);
			Collections.sort(downNumbers);
			order.setBlueNumbers(downNumbers);
			order.setCount(1);
			order.setMultiple(1);
			newItems.add(order);
		}
		manager.setItems(newItems);
		// 指针指向为负数，则认为是一次新的的选购，将订单放入到list，跳到订单页面
		goToOrderOrFinish();
	}

	public void onClick(View v) {
		// Routes the five buttons and the help view; the refresh button, relabeled in initViews,
		// opens the bet list.
		switch (v.getId()) {
		case R.id.random_five_pour:
			addRandomOrders();
			break;
		case R.id.double_ball_reset:
			ensureHelpers();
			break;
		case R.id.double_ball_submit:
			addToOrder();
			break;
		case R.id.help_view:
			// Sets businessCode to "dlt", the same key this game uses in initViews and on its
			// order page, before opening LotteryExplainActivity.
			businessCode = "dlt";
			startActivityReorder(new Intent(this, LotteryExplainActivity.class));
			break;	
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.btn_refresh:
			this.confirmOrdersOrRefresh();
			break;
		default:
			break;
		}

	}
}

/*
 * Collects a game card recharge: the user picks a game, a face value and a count from 1 to 10,
 * then enters a mobile number twice. The inherited QueryFeeActivity flow starts only once that
 * input passes its checks. onCreate builds the widgets in startDeviceCheck, then scheduleRecheck
 * fills the count list and loads game types and prices from the application data store. The
 * selection listeners, each built with this activity, share faceValue, productCode, gameName and
 * buyCount with the rest of the class. ensureHelpers and getBatteryText override QueryFeeActivity
 * and turn those shared fields into the transaction type, amount, target account and request
 * values.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.dialog.MessageDialogHelper;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.model.Game;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.view.PromptAutoEditText;
import com.talvatia.sxf.view.PromptEditText;
import com.talvatia.sxf.view.PromptSelectSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏点卡充值查询类
 */
public class GameRechargeActivity extends QueryFeeActivity implements
		View.OnClickListener {
	/** 下一步 */
	private Button nextButton;

	/** 返回 */
	private Button backButton;

	/** 主页 */
	private Button homeButton;

	/** 消息 */
	private MessageDialogHelper dialogHelper5;
	/** 游戏名称 */
	private PromptSelectSpinner gameNameSpinner;

	/** 充值面额 */
	private PromptSelectSpinner priceSpinner;

	/** 充值号码 */
	private PromptAutoEditText phoneInput;

	/** 确认号码 */
	private PromptEditText confirmPhoneInput;

	/** 购买数量 */
	private PromptSelectSpinner countSpinner;

	/**
	 * Game entries from the data store, one per game type, in the same order as the labels shown
	 * in the game name spinner.
	 */
	List gameTypes;

	/**
	 * Price entries for the currently selected game, in the same order as the labels that
	 * loadPrices gives the price spinner.
	 */
	List priceList;

	/** 购买数量 1-10**/
	List countOptions = new ArrayList();
	
	/**
	 * Current selection state read when the order is built. faceValue holds the raw price string,
	 * which loadPrices divides by 100 to show yuan. buyCount is a count string taken from
	 * countOptions. productCode and gameName identify the chosen game entry.
	 */
	String faceValue, buyCount, productCode, gameName;

	/**
	 * 通过游戏名称获取游戏面额列表
	 * 
	 * @param gameTypeName
	 */
	final void loadPrices(String gameTypeName) {
		// Replaces the price list. The rest of the method reads entry 0 to seed the default
		// selection, so the list must be non-null and hold at least one entry.
		priceList = SuiXinFuApplication.getDataStore().getGamePrices(gameTypeName);

		List tmpList = new ArrayList();
		for (int i = 0; i < priceList.size(); i++) {
			String price = "";
			// The label is whole yuan from integer division: a price of "5000" shows as 50元, and
			// "5050" also shows as 50元.
			price = Integer
					.parseInt(((Game) priceList.get(i)).getGamePrice()) / 100
					+ "元";
			// A points value of -1 means there is no point count to show. Any other value extends
			// the label, for example 500 points turns 50元 into 50元/500点.
			if (Integer.parseInt(((Game) priceList.get(i)).getPoints()) != -1) {
				price = price
						+ "/"
						+ Integer.parseInt(((Game) priceList.get(i))
								.getPoints()) + "点";
			}
			tmpList.add(price);
		}
		// Choosing a game resets the face value and product code to that game's first price, which
		// matches the spinner's default text.
		faceValue = ((Game) priceList.get(0)).getGamePrice();
		priceSpinner.setListValue(tmpList);
		priceSpinner.setDefaultText((String) tmpList.get(0));
		priceSpinner.setSelectTitle("请选择充值面额");
		productCode = ((Game) priceList.get(0)).getGameCode();
	}

	/**
	 * 初始化控件
	 */
	private void startDeviceCheck() {

		dialogHelper5 = new MessageDialogHelper(this);
		gameNameSpinner = (PromptSelectSpinner) findViewById(R.id.game_name);

		gameNameSpinner.setPromptText("游戏名称：");
		gameNameSpinner.setOnClickSelectItemListener(new GameRechargeSelectListener(this));

		priceSpinner = (PromptSelectSpinner) findViewById(R.id.game_price);
		priceSpinner.setPromptText("点卡面值：");
		priceSpinner.setOnClickSelectItemListener(new GameRechargeItemListener(this));

		phoneInput = (PromptAutoEditText) findViewById(R.id.recharge_phone_number);
		// A maximum length of 11 matches the 11-character length check in validateInput.
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.setMaxLength(11);
        phoneInput.setPromptText(R.string.phone_number);
		phoneInput.setHint(R.string.click_here_input_phone);
		phoneInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

		confirmPhoneInput = (PromptEditText) findViewById(R.id.again_recharge_phone_number);
		confirmPhoneInput.setInputType(100);
		confirmPhoneInput.setMaxLength(11);
		confirmPhoneInput.setPromptText(R.string.again_phone_number);
		confirmPhoneInput.setHint(R.string.click_here_input_again_phone);
		// After the confirm field, focus moves down to the view with id recharge_phone_next.
		confirmPhoneInput.setNextFocusDownId(R.id.recharge_phone_next);
		confirmPhoneInput.setImeHide(true);
		
		countSpinner = (PromptSelectSpinner) findViewById(R.id.recharge_num);    
		countSpinner.setPromptText("购买数量：");
		countSpinner.setOnClickSelectItemListener(new GameRechargeTypeListener(this));

		nextButton = (Button) findViewById(R.id.game_next);
		nextButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		homeButton = (Button) findViewById(R.id.home_btn);
		homeButton.setOnClickListener(this);
		// loadingDialog3 is an inherited field, created here along with the widgets.
		loadingDialog3 = new WaitDialog(this);
	}

	/**
	 * Must run after startDeviceCheck, because it fills spinners that are created there.
	 */
	private void scheduleRecheck() {
		int count = 1;
		// Fills countOptions with "1" through "10". The post-increments run in statement order, so
		// the list is ascending and entry 0 is "1".
		countOptions.add(String.valueOf(count++));
		countOptions.add(String.valueOf(count++));
		countOptions.add(String.valueOf(count++));
		countOptions.add(String.valueOf(count++));
		countOptions.add(String.valueOf(count++));
		countOptions.add(String.valueOf(count++));
		countOptions.add(String.valueOf(count++));
		countOptions.add(String.valueOf(count++));
		countOptions.add(String.valueOf(count++));
		countOptions.add(String.valueOf(count++));
		//默认购买数量为一
		countSpinner.setListValue(countOptions);
		countSpinner.setDefaultText((String) countOptions.get(0));
		buyCount = (String) countOptions.get(0);
		countSpinner.setSelectTitle("充值数量");
		
		loadGameTypes();

		if (gameTypes.size() > 0) {
			loadPrices(((Game) gameTypes.get(0)).getGameName());
			gameName = ((Game) gameTypes.get(0)).getGameName();
		}
		
		// Re-seeds the default selection from the first price entry and the first count, the same
		// values loadPrices already set.
		productCode = ((Game) priceList.get(0)).getGameCode();
		faceValue = ((Game) priceList.get(0)).getGamePrice();
		buyCount =  (String) countOptions.get(0);
	}

	private void loadGameTypes() {
		gameTypes = SuiXinFuApplication.getDataStore().getGameTypes();
		// When the store has no game types, the method returns before touching the spinner, so the
		// game spinner keeps no list.
		if (gameTypes == null || gameTypes.size() <= 0) {
			return;
		}
		List tmpList = new ArrayList();
		for (int i = 0; i < gameTypes.size(); i++) {
			tmpList.add(((Game) gameTypes.get(i)).getGameName());
		}

		gameNameSpinner.setListValue(tmpList);
		gameNameSpinner.setDefaultText((String) tmpList.get(0));
		gameNameSpinner.setSelectTitle("请选择游戏种类");
	}

	/**
	 * 下一步
	 */
	private void onNextClick() {
		if (validateInput()) {
			submitQuery();
		}
	}

	/**
	 * 验证
	 * 
	 * @return 是否成功
	 */
	private boolean validateInput() {
		// The checks run in order and stop at the first failure. Each failure shows a message and
		// moves focus to the field the user must re-enter.
		boolean result = false;

		if (!InputValidator.checkLength(phoneInput.getText(), "手机号码", 11, dialogHelper5)) {
			phoneInput.requestFocus();
		} else if (!InputValidator.checkLength(confirmPhoneInput.getText(),
				"确认号码", 11, dialogHelper5)) {
			confirmPhoneInput.requestFocus();
		} else if (!confirmPhoneInput.getText().toString()
				.equals(phoneInput.getText().toString())) {
			// If the two entries differ, both fields are cleared so the number is typed twice
			// again.
			dialogHelper5.showQuitDialog("两次输入的手机号码不一致，请重新输入","确认");
			phoneInput.setText(null);
			confirmPhoneInput.setText(null);
			phoneInput.requestFocus();
		} else if (!InputValidator.checkMobile(phoneInput
				.getText(), "手机号码", dialogHelper5)) {
			phoneInput.setText(null);
			confirmPhoneInput.setText(null);
			phoneInput.requestFocus();
		} else if (checkAgreement()) {
			result = true;
		}

		return result;
	}

	@Override
	protected void ensureHelpers() {
		serviceType = TransactionType.GameRecharge;
		// The total is face value times count, in the same unit as faceValue: "5000" and "3" give
		// "15000". parseInt throws on a non-numeric string.
		transAmount = String.valueOf(Integer.parseInt(faceValue) * Integer.parseInt(buyCount));
		targetAccount = phoneInput.getText().toString();
	}

	@Override
	protected void getBatteryText() {
		StringBuilder sbf = new StringBuilder();
		// Builds the readable order summary kept in extras, with one line each for the number,
		// game, count and formatted total.
		sbf.append(getString(R.string.game_payment_code)).append(phoneInput.getText().toString()).append("\n");
		sbf.append(getString(R.string.game_name)).append(gameName.toString()).append("\n");
		sbf.append(getString(R.string.game_num)).append(buyCount.toString()).append("\n");
		// Recomputes faceValue × buyCount here instead of reading transAmount, then formats it
		// with InputValidator.formatAmount.
		sbf.append(getString(R.string.recharge_money)).append(InputValidator.formatAmount(String.valueOf(Integer.parseInt(faceValue) * Integer.parseInt(buyCount))));
		extras.putString("trans_order_info_str", sbf.toString());
		// Amt reads transAmount, which ensureHelpers sets. Mno is the phone number, GdNum the
		// product code and UK the purchase count.
		requestBundle.putValue("Amt", transAmount);
		requestBundle.putValue("Mno", phoneInput.getText().toString());
		requestBundle.putValue("GdNum", productCode.toString());
		requestBundle.putValue("UK", buyCount.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_next:
			onNextClick();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.home_btn:
			// Home goes to IndexActivity through the inherited startActivityReorder.
			Intent i = new Intent(this, IndexActivity.class);
			startActivityReorder(i);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTitleBar(R.layout.game_recharge, R.layout.opr_title_bar,
				getString(R.string.game_cost));

		startDeviceCheck();

		scheduleRecheck();

	}

	@Override
	protected void onResume() {
		MenuConfig.tag = "GameRechargeActivity";
		// When the session reports a locked cookie, the phone field is filled in with the login
		// id.
		if (UserSession.isCookieLocked()) {
			phoneInput.setText(UserSession.getLoginId());
		}
		InputValidator.fillDropDown(this, "07", phoneInput);
		// Focus goes to the confirm field, because the first field may already be filled in from
		// the session.
		confirmPhoneInput.requestFocus();
		// businessCode and titleResId are set before super.onResume, so the parent's resume code
		// runs with this screen's values.
		businessCode = TransactionType.GameRecharge.toString();
		titleResId = R.string.game_cost;
		super.onResume();
	}

}

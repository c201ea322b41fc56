/*
 * Confirms a transaction and offers up to three payment routes: card swipe, payment from the
 * account balance, and quick pay. onCreate keeps the intent extras and builds the screen only when
 * extras exist. startDeviceCheck then hides options according to whether the transfer code is in
 * the phone or gift service-code lists. Card payment calls recheckDevice, and the card screen is
 * opened from onDeviceReady. Quick pay sends a bound-card query whose reply lands in onSuccess or
 * handleResult. Account payment checks the balance and the pay password first, and the same extras
 * bundle is passed on to every next screen.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.activity.pay.PayActivity;
import com.talvatia.sxf.config.AccountType;
import com.talvatia.sxf.config.ServiceCodes;
import com.talvatia.sxf.http.ResultMap;
import com.talvatia.sxf.request.BalanceStore;
import com.talvatia.sxf.request.UserSession;
import com.talvatia.sxf.util.BankCardUtils;
import com.talvatia.sxf.util.DialogUtil;
import com.talvatia.sxf.util.InputValidator;

import java.util.ArrayList;

public class TransInfoConfirmActivity extends BaseCheckTermActivity {
	private TextView orderInfoView;
	private RadioButton brushPaymentButton;
	private RadioButton talvatiaAccPaymentButton;
	private RadioButton quickPayButton;
	private View firstSpace, secondSpace;
	private Bundle extras;
	private String title = "";
	private String transferCode = "";
	private String transferMoney = "";
	/**
	 * Static reference to the live screen, assigned in onCreate. onDestroy clears it only if it
	 * still points at this instance, so an older instance being destroyed cannot wipe the
	 * reference held for a newer one.
	 */
	public static TransInfoConfirmActivity instance;

	/**
	 * Inflates the layout through setupTitleBar, so it must run before getBatteryText looks up any
	 * views. The title comes from lookupNameByCode, falling back to the generic confirm title when
	 * that lookup is empty.
	 */
	private void ensureHelpers() {
		transferCode = extras.getString("transfer_code", "");
		title = InputValidator.lookupNameByCode(transferCode);
		if (InputValidator.isNotEmpty(title)) {
			setupTitleBar(R.layout.trans_info_confirm, R.layout.opr_title_bar,
					title);
		} else {
			setupTitleBar(R.layout.trans_info_confirm, R.layout.opr_title_bar,
					getString(R.string.trans_info_confirm));
		}
	}

	/**
	 * Binds the views first, because startDeviceCheck changes the visibility and backgrounds of
	 * the buttons bound here.
	 */
	private void getBatteryText() {
		orderInfoView = (TextView) findViewById(R.id.order_info);
		orderInfoView.setText(extras.getString("trans_order_info_str"));
		brushPaymentButton = (RadioButton) findViewById(R.id.payment_brush);
		talvatiaAccPaymentButton = (RadioButton) findViewById(R.id.payment_fuiouacc);
		quickPayButton = (RadioButton) findViewById(R.id.payment_quickpay);
		firstSpace = findViewById(R.id.first_space);
		secondSpace = findViewById(R.id.second_space);
		startDeviceCheck();
		bindNavButtons();
	}

	private boolean isBrushCode(String code) {
		return InputValidator.isOneOf(code, ServiceCodes.phoneServiceCodes);
	}

	private boolean isTalvatiaAccCode(String code) {
		return InputValidator.isOneOf(code, ServiceCodes.giftServiceCodes);
	}

	/**
	 * Re-reads transfer_code without a default, so transferCode becomes null if the extra is
	 * absent. Phone codes only: quick pay and the second spacer are hidden. Gift codes only:
	 * account pay and the first spacer are hidden. Neither: only the swipe option remains, with a
	 * fully rounded background. Both: no branch matches and the layout stays unchanged.
	 */
	private void startDeviceCheck() {
		transferCode = extras.getString("transfer_code");
		transferMoney = extras.getString("transfer_money");
		if (isBrushCode(transferCode) && !isTalvatiaAccCode(transferCode)) {
			secondSpace.setVisibility(View.GONE);
			quickPayButton.setVisibility(View.GONE);
			talvatiaAccPaymentButton
					.setBackgroundResource(R.drawable.last_radius_item_bg_clickable);
		} else if (!isBrushCode(transferCode) && isTalvatiaAccCode(transferCode)) {
			firstSpace.setVisibility(View.GONE);
			talvatiaAccPaymentButton.setVisibility(View.GONE);
			quickPayButton
					.setBackgroundResource(R.drawable.last_radius_item_bg_clickable);
		} else if (!isBrushCode(transferCode) && !isTalvatiaAccCode(transferCode)) {
			brushPaymentButton
					.setBackgroundResource(R.drawable.radius_item_bg_clickable);
			firstSpace.setVisibility(View.GONE);
			secondSpace.setVisibility(View.GONE);
			quickPayButton.setVisibility(View.GONE);
			talvatiaAccPaymentButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true only when a stored balance exists and the amount does not exceed it; otherwise
	 * it shows the insufficient-balance tip. Example: money "500" against balance "1200" passes,
	 * and an empty amount counts as 0. Integer.parseInt throws NumberFormatException on any
	 * non-integer text such as "12.50".
	 */
	private boolean scheduleRecheck() {
		boolean processFlg = false;
		String cfBalance = BalanceStore.getCfBalance();
		if (!TextUtils.isEmpty(cfBalance)) {
			int matureMoney = Integer.parseInt(TextUtils.isEmpty(transferMoney) ? "0"
					: transferMoney);
			int balance = Integer.parseInt(TextUtils.isEmpty(cfBalance) ? "0"
					: cfBalance);
			if (matureMoney <= balance) {
				processFlg = true;
			} else {
				DialogUtil.showTip(this, "余额不足！");
			}
		} else {
			DialogUtil.showTip(this, "余额不足！");
		}
		return processFlg;
	}

	@Override
	protected void onSuccess(ResultMap resultMap) {
		// A missing or empty CardNum or CardCount counts as 0. With no bound cards the user goes
		// to card-number entry; otherwise to the confirm screen with the parsed cards and the
		// original extras. has_open_quick_pay is true only when CardCount is exactly 1.
		int cardNum = resultMap.get("CardNum") == null
				|| TextUtils.isEmpty(String.valueOf(resultMap
				.get("CardNum"))) ? 0 : Integer.parseInt(String
				.valueOf(resultMap.get("CardNum")));
		int cardCount = resultMap.get("CardCount") == null
				|| TextUtils
				.isEmpty(String.valueOf(resultMap.get("CardCount"))) ? 0
				: Integer.parseInt(String
						.valueOf(resultMap.get("CardCount")));
		if (0 == cardNum) {// 未绑卡, 直接跳转到绑卡换面.
			Intent intent = new Intent(this, QuickPayInputCardNoActivity.class);
			intent.putExtra("has_open_quick_pay", cardCount == 1);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, QuickPayConfirmActivity.class);
			ArrayList bankCardList = new ArrayList();
			// The list always holds exactly one element, whatever parseBankCards returns for the
			// whole result map.
			bankCardList.add(BankCardUtils.parseBankCards(resultMap));
			intent.putParcelableArrayListExtra("quick_pay_bank_list",
					bankCardList);
			intent.putExtras(extras);
			intent.putExtra("has_open_quick_pay", cardCount == 1);
			startActivity(intent);
		}
	}

	@Override
	protected void handleResult(String resultCode, ResultMap resultMap) {
		// Every non-success result shows the same "bound-card query failed" tip, whatever the
		// result code.
		DialogUtil.showTip(this, "查询绑定卡失败");
	}

	// 富友账户支付
	public void talvatiaAccPay(View view) {
		// Checks run in this order: an empty transfer code stops with a toast, then the balance
		// check, then the pay-password check. A user without an updated pay password goes to set
		// one, and this class name is passed as from_activity.
		Intent intent = new Intent();
		if (TextUtils.isEmpty(transferCode)) {
			showToast("暂不支持富友账户支付，请选择刷卡支付");
			return;
		}

		if (!scheduleRecheck()) {
			return;
		}
		if (!UserSession.isPayPasswordUpdated()) {
			intent.setClass(this, QuickPaySetPwdActivity.class);
			intent.putExtra("reserved_phone_no", UserSession.getLoginId());
			intent.putExtra("from_activity",
					TransInfoConfirmActivity.class.getName());
			startActivity(intent);
		} else {
			intent.setClass(this, PayActivity.class);
			// Writes pay_type into the shared extras bundle itself, so intents built from extras
			// later also carry it.
			extras.putString("pay_type", AccountType.TalvatiaAccount.toString());
			intent.putExtras(extras);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setDeviceListening(true);
		this.instance = this;
		// extras stays null when the activity is launched without extras, and then no layout or
		// views are set up at all.
		extras = null;
		extras = getIntent().getExtras();
		if (extras != null) {
			ensureHelpers();
			getBatteryText();
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On every return to the front, the application object is asked to finish these four
		// activity classes.
		SuiXinFuApplication.getInstance().finishActivity(
				AbstractTalvatiaAccPayActivity.class);
		SuiXinFuApplication.getInstance().finishActivity(
				QuickPaySetPwdActivity.class);
		SuiXinFuApplication.getInstance().finishActivity(
				TransFailedActivity.class);
		SuiXinFuApplication.getInstance().finishActivity(
				TransSuccessActivity.class);
	}

	// 刷卡支付
	@Override
	protected void onDeviceReady() {
		Intent aIntent = new Intent(this, ShowBrushActivity.class);
		aIntent.putExtras(extras);
		startActivity(aIntent);
	}

	public void pay_byCard(View view) {
		recheckDevice();
	}

	// 快捷支付：先查询绑定卡
	public void quickPay(View view) {
		// Finishes any open quick-pay confirm screen first, so that the query result opens a fresh
		// one; the query carries the transfer code as Ctp.
		SuiXinFuApplication.getInstance().finishActivity(
				QuickPayConfirmActivity.class);
		putParam("Ctp", transferCode);
		sendWithDialog("nocardPay/queryBindCard.sxf");
	}
}

/*
 * Implements a shared "query fee, then confirm" step for payment screens. submitQuery asks the
 * subclass to fill serviceType, transAmount and targetAccount, then sends a quick-pay query with
 * this activity as the callback. onComplete handles the reply: code "FFFF", any non-numeric code
 * or any nonzero code shows a failure. A code that parses to zero asks the subclass for its order
 * text and request fields, builds the transfer extra, packs everything into extras and opens the
 * next screen.
 */
package com.talvatia.sxf.activity;

import android.os.Bundle;

import com.talvatia.sxf.activity.pay.PayActivity;
import com.talvatia.sxf.activity.pay.SxfBundle;
import com.talvatia.sxf.config.TransactionType;
import com.talvatia.sxf.dialog.WaitDialog;
import com.talvatia.sxf.request.QuickPayCallback;
import com.talvatia.sxf.request.TransactionNavigator;
import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.MenuConfig;

/**
 * 类描述：点"下一步"时先向后台发查询费率的请求，成功后进入交易确认页面.<br/>
 */
public abstract class QueryFeeActivity extends BaseCheckTermActivity implements QuickPayCallback {

	/**
	 * 服务代码
	 */
	protected TransactionType serviceType;
	private final int mode = 0;
	/**
	 * 缴费金额
	 */
	protected String transAmount = "";
	/**
	 * transferExtra stays "" unless buildTransferExtra assigns it.
	 */
	protected String reserved = "";
	protected String targetAccount = "";
	protected String transferExtra = "";
	protected String chargeSale = "";
	/**
	 * These objects are created once per activity and reused on every successful reply, so keys
	 * from an earlier reply stay until they are overwritten.
	 */
	protected Bundle extras = new Bundle();
	protected SxfBundle requestBundle = new SxfBundle();

	protected abstract void ensureHelpers();

	protected abstract void getBatteryText();

	private void buildTransferExtra(String date, String ossn) {
		// Air ticket and lottery build the extra without the target account. Other services get
		// one only when their code appears in MenuConfig.menuCodes; otherwise the earlier value is
		// kept.
		if (TransactionType.BuyAirTicket.equals(serviceType) || TransactionType.BuyLottery.equals(serviceType)) {
			transferExtra = InputValidator.concatAll(new String[] { date, ossn, serviceType.toString(),
				transAmount });
		} else {
			// 只有配置过的业务才带上转入账号
			for (String type : MenuConfig.menuCodes) {
				if (serviceType.toString().equals(type)) {
					transferExtra = InputValidator.concatAll(new String[] { date, ossn,
						serviceType.toString(), targetAccount, transAmount });
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle saved) {
		super.onCreate(saved);
		setDeviceListening(false);
		startDeviceCheck();
	}

	@Override
	protected void onDeviceReady() {

	}

	protected WaitDialog loadingDialog3;
	
	private void startDeviceCheck() {
		loadingDialog3 = new WaitDialog(this);
	}


	@Override
	public void onComplete(final String code, String message, String ossn, String chargeSale,
		String transferDate, String transAst) {
		loadingDialog3.cancel();
		try {
			// The "FFFF" check comes first because Integer.valueOf would throw on it.
			if (code.equals("FFFF")) {
				TransactionNavigator.showFailure(code, message, this);
				return;
			}
			// Any string that parses to zero counts as success, so "0000" does as well.
			switch (Integer.valueOf(code)) {
				case 0:
					this.chargeSale = chargeSale;
					extras.putString("from_activity", PayActivity.class.getName());
					// Must run before the extras are read, because the subclass writes
					// requestBundle and "trans_order_info_str" here.
					getBatteryText();
					buildTransferExtra(transferDate, ossn);
					extras.putString("transfer_date", transferDate);
					extras.putString("transfer_ossn", ossn);
					extras.putString("chargeSale", chargeSale);
					extras.putString("transfer_money", transAmount);
					extras.putParcelable("request_bundel", requestBundle);
					extras.putString("transfer_code", serviceType.toString());
					extras.putString("transfer_extra", transferExtra);
					extras.putString("transfer_to_card_no", targetAccount);
					extras.putString("trans_ast", transAst);
					// A balance query goes to ShowBrushActivity; every other service goes to
					// TransInfoConfirmActivity and records which screen started it.
					if (TransactionType.QueryBalance.equals(serviceType)) {
						TransactionNavigator.launchActivity(extras, this, ShowBrushActivity.class);
					} else {
						extras.putString("start_activity", getClass().getName());
						TransactionNavigator.launchActivity(extras, this,
							TransInfoConfirmActivity.class);
					}
					break;
				default:
					TransactionNavigator.showFailure(code, message, this);
					break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			TransactionNavigator.showFailure(code, message, this);
		}
	}

	protected void submitQuery() {
		loadingDialog3.show();
		// ensureHelpers runs before quickPay, so the request carries the subclass's current
		// values.
		ensureHelpers();
		finishBrushActivities();
		TransactionNavigator.quickPay(serviceType.toString(), transAmount, targetAccount, this);
	}
}

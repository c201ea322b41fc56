/*
 * Bridges four JavaScript actions from a Cordova page to native screens and reports results
 * through one callback kept in a static field. execute stores each call's callback and then
 * answers at once, posts a refund launcher, opens the balance screen, or starts the card-swipe
 * screen for a result under request code 10. The swipe result comes back through onActivityResult
 * and payment outcomes through onPaymentResult, and both answer whichever callback was stored
 * last.
 */
package com.talvatia.sxf.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.activity.BalanceFirstActivity;
import com.talvatia.sxf.activity.SaleTransferActivity;
import com.talvatia.sxf.activity.ShowBrushActivity;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class PhoneGapPlugin extends CordovaPlugin implements PaymentResultListener {

	/**
	 * Static and overwritten by every execute call, so a later call from the page takes over the
	 * callback that screens launched earlier will answer.
	 */
	public static CallbackContext callbackContext;

	private void sendSuccess() {
		PhoneGapPlugin.callbackContext.success();
	}

	private void startLoanRefund(final JSONArray array) {
		// The no-argument Handler binds to the calling thread's looper, so the refund launcher
		// runs on a later pass of that loop rather than inside execute.
		Handler handler = new Handler();
		handler.post(new RefundLauncher(this, array));
	}

	private void startCardReceive(final JSONArray array) {
		Intent intent = new Intent(cordova.getActivity(), ShowBrushActivity.class);
		Bundle budle = new Bundle();
		budle.putString("from_activity", SaleTransferActivity.class.getName());
		budle.putString("brush_title", "receiveCard");
		budle.putString("newFlag", "right");
		budle.putString("onlyNeedPan", "right");
		budle.putBoolean("for_result", true);
		intent.putExtras(budle);
		// Request code 10 is the case onActivityResult matches to send the swiped card data back.
		cordova.startActivityForResult(PhoneGapPlugin.this, intent, 10);
	}

	private void startBalanceFirst(JSONArray array) {
		String oldCardNo = "";
		try {
			oldCardNo = array.getString(0);
		} catch (JSONException e) {
			e.printStackTrace();
			callbackContext.error("还款数据有误");
		}
		Intent intent = new Intent(this.cordova.getActivity(), BalanceFirstActivity.class);
		/**
		 * 传递的参数用的是旧的卡号
		 */
		intent.putExtra("old_card_no", oldCardNo);
		this.cordova.getActivity().startActivity(intent);
	}

	@Override
	public void onPaymentResult(String resultCode, String resultMsg) {
		if ("0000".equals(resultCode)) {
			SuiXinFuApplication.getInstance().finishActivity(ShowBrushActivity.class);
			callbackContext.success("成功");
		} else {
			callbackContext.error(resultMsg);
		}
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		boolean handle = false;
		PhoneGapPlugin.callbackContext = callbackContext;
		if ("action_refund".equals(action)) {
			startLoanRefund(args);
			handle = true;
		} else if ("getCardNum".equals(action)) {
			startCardReceive(args);
			handle = true;
		} else if ("certifiCard".equals(action)) {
			startBalanceFirst(args);
			handle = true;
		} else if ("checkDevice".equals(action)) {
			sendSuccess();
			handle = true;
		}
		return handle;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any other result code, such as a cancel, sends nothing to the callback.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10:
				PhoneGapPlugin.callbackContext.success(intent.getStringExtra("roolOutPan"));
				break;
			}
		}
	}

}

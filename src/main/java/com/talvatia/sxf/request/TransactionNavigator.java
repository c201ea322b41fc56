/*
 * Starts transaction screens and runs quick pay requests from an activity. launchActivity and
 * showFailure move between activities with extras. quickPay fills a QuickPayRequest from the
 * application session id, the stored login id and the app version, then submits it with the
 * caller's callback.
 */
package com.talvatia.sxf.request;

import android.content.Intent;
import android.os.Bundle;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.activity.AbstractActivity;
import com.talvatia.sxf.activity.TransFailedActivity;
import com.talvatia.sxf.activity.TransInfoConfirmActivity;
import com.talvatia.sxf.util.SystemUtil;

public final class TransactionNavigator {

	public static void launchActivity(Bundle data, AbstractActivity from, Class toClazz){
		// A null target falls back to the confirmation screen.
		Intent intent = new Intent(from,toClazz != null ? toClazz : TransInfoConfirmActivity.class);
		intent.putExtras(data);
		from.startActivity(intent);
	}
	
	public static void showFailure(String rcd, String message, AbstractActivity from){
		Intent intent = new Intent(from,TransFailedActivity.class);
		Bundle data = new Bundle();
		data.putString("FAILED_INFO", message);
		data.putString("response_code", rcd);
		
		intent.putExtras(data);
		from.startActivity(intent);
		// Finishing the caller removes it from the back stack, so leaving the failure screen does
		// not return to it.
		from.finish();
	}
	
	public static void quickPay(String tranCode, String amount, String ino,
			QuickPayCallback callback) {
		QuickPayRequest request = buildQuickPayRequest(tranCode, amount, ino);
		request.setCallback(callback);

		request.submit();
	}

	private static QuickPayRequest buildQuickPayRequest(String tranCode,
			String amount, String ino) {
		// The transaction type is fixed at "1". The login id comes from the static getLoginId of
		// the request package's UserSession, not from the model singleton.
		return new QuickPayRequestBuilder()
				.withTerminalId(SuiXinFuApplication.sessionId)
				.withLoginId(UserSession.getLoginId())
				.withVersion(SystemUtil.versionName).withTxnType("1")
				.withTranCode(tranCode).withAmount(amount)
				.withIno(ino).build();
	}
}

/*
 * Builds the intent that opens the lottery page in WebViewActivity and keeps a lottery on/off
 * state in a static field shared by all callers.
 */
package com.talvatia.sxf.util;

import android.content.Context;
import android.content.Intent;

import com.talvatia.sxf.R;
import com.talvatia.sxf.activity.WebViewActivity;
import com.talvatia.sxf.request.UserSession;

public class LotteryUtils2 {
	private static String lotteryState;

	public static Intent createLotteryIntent(Context context) {
		Intent webviewIntent = new Intent(context, WebViewActivity.class);
		// The base address comes from the "sxf.server" system property, with the fixed address as
		// fallback, followed by the current login id.
		String url = System.getProperty("sxf.server", "https://m.payments.example") + "/lottery/index.sxf?login_id=" + UserSession.getLoginId();
		webviewIntent.putExtra("INTENT_URL", url);
		webviewIntent.putExtra("INTENT_TITLE", context.getString(R.string.my_lottery));
		return webviewIntent;
	}

	public static void setLotteryState(String state) {
		lotteryState = state;
	}

	public static boolean isLotteryEnabled() {
		// True only for exactly "1"; null before any set call and "" after clearLotteryState both
		// give false.
		return "1".equals(lotteryState);
	}

	public static void clearLotteryState() {
		lotteryState = "";
	}
}

/*
 * Keeps the logged-in user's details in the private "login_user_info" preferences, and holds a
 * cookie store, a cookie lock and the last active time in static memory only. The preferences are
 * opened when the class loads, so SuiXinFuApplication.appContext must already be set by then.
 * Writes use commit, which saves to disk before returning.
 */
package com.talvatia.sxf.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvatia.sxf.SuiXinFuApplication;
import com.talvatia.sxf.util.MenuConfig;
import com.talvatia.sxf.util.PreferenceUtils;
import com.talvatia.sxf.util.SystemUtil;

import org.apache.http.client.CookieStore;

public class UserSession {

	public static SharedPreferences prefs = SuiXinFuApplication.appContext
			.getSharedPreferences("login_user_info", Context.MODE_PRIVATE);
	private static CookieStore cookieStore = null;
	private static boolean cookieLocked = false;
	public static String lastActiveTime = "0";

	/**
	 * The last login key is built from the stored login id, so id "abc" reads "abc_lastLoginTime".
	 * The stored terminal number is applied only when SystemUtil's list exists and is empty.
	 */
	public static void loadUserInfo() {
		MenuConfig.lastTag = PreferenceUtils
				.getString2(SuiXinFuApplication.appContext,
						getLoginId() + "_lastLoginTime");
		SystemUtil.updateTerminalState(prefs.getString(
				"user_status", "0"));
		if (SystemUtil.getTerminalNos() != null
				&& SystemUtil.getTerminalNos().size() == 0) {
			SystemUtil.setTerminalNo(prefs.getString(
					"user_tid", ""));
		}
	}

	public static void setLoginName(String lname) {
		prefs.edit().putString("login_name", lname).commit();
	}

	/**
	 * While locked, a new store is ignored and the current one kept; unlocking does not bring back
	 * a skipped one.
	 */
	public static void setCookieStore(CookieStore cs) {
		if (!cookieLocked) {
			cookieStore = cs;
		}
	}

	public static void setCookieLocked(boolean locked) {
		cookieLocked = locked;
	}

	public static String getLoginName() {
		return prefs.getString("login_name", "");
	}

	public static void setLoginId(String lid) {
		prefs.edit().putString("login_id", lid).commit();
	}

	public static void setRealNameVerified(boolean verified) {
		prefs.edit().putBoolean("is_real_name", verified).commit();
	}

	public static void setCollectionNo(String collectionNo) {
		prefs.edit().putString("user_collection_no", collectionNo)
				.commit();
	}

	public static boolean isCookieLocked() {
		return cookieLocked;
	}

	public static CookieStore getCookieStore() {
		return cookieStore;
	}

	public static void setLastActiveTime(String time) {
		lastActiveTime = time;
	}

	public static String getLoginId() {
		return prefs.getString("login_id", "");
	}

	/**
	 * Reads the "is_login" flag that model.account.UserSession.saveToPreferences writes at logon.
	 */
	public static boolean isLoggedIn() {
		return prefs.getBoolean("is_login", false);
	}

	public static void setLoggedIn(boolean loggedIn) {
		prefs.edit().putBoolean("is_login", loggedIn).commit();
	}

	public static boolean isRealNameVerified() {
		return prefs.getBoolean("is_real_name", false);
	}

	public static String getIdCardNo() {
		return prefs.getString("logon_id_card_no", "");
	}

	/**
	 * True only for exactly "1"; a missing key reads as "" and gives false.
	 */
	public static boolean isPayPasswordUpdated() {
		return "1".equals(prefs.getString(
				"user_is_upd_pay_pwd", ""));
	}

	public static void markPayPasswordUpdated() {
		prefs.edit().putString("user_is_upd_pay_pwd", "1").commit();
	}

	public static String getCollectionNo() {
		return prefs.getString("user_collection_no", "");
	}

	public static String getLastActiveTime() {
		return lastActiveTime;
	}

	// The session counts as expired after nine minutes without activity
	public static boolean isSessionExpired() {
		// Nine minutes is 540000 ms, and the test is strict, so exactly 540000 ms idle is not
		// expired. With the default "0" any current clock time counts as expired, and a
		// non-numeric value leaves the result false.
		long now = System.currentTimeMillis();
		boolean expired = false;
		try {
			long last = Long.parseLong(getLastActiveTime());
			expired = 1000 * 60 * 9 < (now - last);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return expired;
	}

}

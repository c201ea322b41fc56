/*
 * Writes the balance, cf balance and tx balance strings into the shared UserSession preferences,
 * and keeps an in-memory dirty flag. Every write sets the flag, and only setDirty clears it.
 */
package com.talvatia.sxf.request;

import com.talvatia.sxf.util.PreferenceUtils;

public class BalanceStore {
	/**
	 * Static and never saved, so it is false again each time the class loads.
	 */
	private static boolean dirty = false;

	public static void setBalance(String blc) {
		PreferenceUtils.putStringTo(UserSession.prefs, "user_balance", blc);
		dirty = true;
	}

	public static void setDirty(boolean dirty) {
		BalanceStore.dirty = dirty;
	}

	public static boolean isDirty() {
		return dirty;
	}

	public static void setCfBalance(String blc) {

		PreferenceUtils.putStringTo(UserSession.prefs, "user_cf_balance",
				blc);
		dirty = true;
	}


	public static String getCfBalance() {
		return PreferenceUtils.getStringFrom(UserSession.prefs,
				"user_cf_balance");
	}

	public static void setTxBalance(String blc) {
		PreferenceUtils.putStringTo(UserSession.prefs, "user_tx_balance",
				blc);
		dirty = true;
	}
	public static String getTxBalance() {
		return PreferenceUtils.getStringFrom(UserSession.prefs,
				"user_tx_balance");
	}
}

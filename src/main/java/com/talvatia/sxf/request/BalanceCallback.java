/*
 * AccountRequest passes the v01 reply here: code, description, three balances.
 */
package com.talvatia.sxf.request;

public interface BalanceCallback {

	void onBalanceResult(String rcd, String rDesc, String balance,String cfBalance,String txBalance);

}

/*
 * AccountRequest passes the v06 reply or error: code, description, two balances.
 */
package com.talvatia.sxf.request;

public interface OperationCallback {

	void onOperationResult(String rcd, String rDesc,String cfBalance,String txBalance);

}

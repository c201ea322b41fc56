/*
 * Callback for LotteryRequest type 4; the last three arguments carry the OrderId, AcntCfBalance
 * and AcntTxBalance reply values, or null on error.
 */
package com.talvatia.sxf.request;

public interface ResultListener2 {
	void onResult(String respCode, String message, String orderNo, String passengerName, String transAmount);
}

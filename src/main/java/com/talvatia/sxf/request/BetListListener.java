/*
 * Callback for LotteryRequest type 1, given the response code and message, or FFFF and the error
 * text on failure.
 */
package com.talvatia.sxf.request;

public interface BetListListener {
	void onBetList(String respCode, String message);
}

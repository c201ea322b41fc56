/*
 * Callback for LotteryRequest type 5: the response code and message, or FFFF and the error text on
 * failure.
 */
package com.talvatia.sxf.request;

public interface OpenAwardListener {
	void onOpenAward(String respCode, String message);
}

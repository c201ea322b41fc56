/*
 * Callback for LotteryRequest type 2, given the response code and message, or FFFF and the error
 * text.
 */
package com.talvatia.sxf.request;

public interface OrderListListener {
	void onOrderList(String respCode, String message);
}

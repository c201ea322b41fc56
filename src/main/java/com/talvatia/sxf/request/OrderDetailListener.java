/*
 * Callback for LotteryRequest type 3, given the code, the message and a model built from the reply
 * slots.
 */
package com.talvatia.sxf.request;

import com.talvatia.sxf.model.OrderDetailModel;

public interface OrderDetailListener {
	void onOrderDetail(String respCode, String message, OrderDetailModel list);
}

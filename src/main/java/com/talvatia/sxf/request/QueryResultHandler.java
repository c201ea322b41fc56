/*
 * Runs OrderQueryRequest.queryOrders on its looper's thread for each message, then passes the list
 * and success flag to the owner's listener.
 */
package com.talvatia.sxf.request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

class QueryResultHandler extends Handler {

	final OrderQueryRequest owner;

	public QueryResultHandler(OrderQueryRequest owner, Looper looper) {
		super(looper);
		this.owner = owner;

	}

	@Override
	public void handleMessage(Message msg) {
		List orders = owner.queryOrders();
		owner.listener.onOrdersLoaded(owner.success, orders);
	}
}

/*
 * Receives the loaded order list and whether the query succeeded.
 */
package com.talvatia.sxf.request;

import java.util.List;

public interface OrderListCallback {
	void onOrdersLoaded(boolean isOk, List orders);
}

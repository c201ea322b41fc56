/*
 * Receives a parsed flight list, or raw error text, with status.
 */
package com.talvatia.sxf.request;

import com.talvatia.sxf.model.ListResult;

public interface FlightListCallback {
	void onFlightList(boolean isOk, ListResult model);
}

/*
 * Receives the code and description for a transaction-detail request.
 */
package com.talvatia.sxf.request;

public interface DetailCallback {
	void onResult(String rspCode, String rspDesc);
}

/*
 * Receives the code and description for the owner-info request.
 */
package com.talvatia.sxf.request;

public interface OwnerInfoCallback {
	void onResult(String rspCode, String rspDesc);
}

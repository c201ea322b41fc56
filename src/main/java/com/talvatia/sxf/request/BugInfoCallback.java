/*
 * Receives the code and description returned for a bug-info upload.
 */
package com.talvatia.sxf.request;

public interface BugInfoCallback {
	void onResult(String rspCode, String rspDesc);
}

package com.talvatia.sxf.request;

/**
 * Receives type 0 results; parsed rows are read through getErrorInfo.
 */
public interface RecordCallback {
	void onResult(String rspCode, String rspDesc);
}

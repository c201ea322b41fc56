package com.talvatia.sxf.request;

/**
 * Receives type 0 results; parsed rows are read through getRecords.
 */
public interface RecordCallback {
	void onResult(String rspCode, String rspDesc);
}

/*
 * Receives the result code and message of a finished request.
 */
package com.talvatia.sxf.request;

public interface TwoFieldCallback {
	void onResult(String code, String message);
}

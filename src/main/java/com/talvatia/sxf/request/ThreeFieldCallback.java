/*
 * Receives a result code, message and one further response value.
 */
package com.talvatia.sxf.request;

public interface ThreeFieldCallback {
	void onResult(String code, String message, String cf);
}

/*
 * Receives a result code, description and two further response values.
 */
package com.talvatia.sxf.request;

public interface FourFieldCallback {
	void onResult(String cd, String msg, String cf, String tx);
}

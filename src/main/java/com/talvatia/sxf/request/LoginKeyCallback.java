/*
 * Receives the response code and description of a login key update.
 */
package com.talvatia.sxf.request;

public interface LoginKeyCallback {

	public void onResult(String rcd, String rDesc);
}

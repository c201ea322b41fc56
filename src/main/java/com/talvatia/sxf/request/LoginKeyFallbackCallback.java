/*
 * Alternative receiver for the same code and description, used when mode is 1.
 */
package com.talvatia.sxf.request;

public interface LoginKeyFallbackCallback {

	public void onResult(String rcd, String rDesc);
}

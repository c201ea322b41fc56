/*
 * Receives the outcome of background work as a status code and text: `WorkerHandler` passes 1 with
 * the encrypted text, or -1 with null.
 */
package com.talvatia.sxf.util;

public abstract interface ResultCallback {
	public abstract void onResult(int code, String data);
}

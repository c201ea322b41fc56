/*
 * Callback for accepted replies; originalCmd receives the whole reply frame.
 */
package com.prilero.palmpay.hwabstract;

public interface CommandResultListener{
	public void onResult(boolean status, byte cmdId, byte[] data, byte serial, byte[] originalCmd);
}

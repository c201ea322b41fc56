package com.prilero.palmpay.hwabstract;

/**
 * Receives the reply data of a key update (command 7).
 */
public interface KeyUpdateListener {
	void onKeyUpdate(byte[] keyData, byte status);
}

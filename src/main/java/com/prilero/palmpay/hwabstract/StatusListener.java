package com.prilero.palmpay.hwabstract;

/**
 * Receives the device status of a command-15 reply.
 */
public interface StatusListener {
	void onStatus(byte status);
}

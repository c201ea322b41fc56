package com.prilero.palmpay.hwabstract;

/**
 * Receives the MAC of a command-5 reply.
 */
public interface MacListener {
	void onMac(byte status, byte[] mac);
}

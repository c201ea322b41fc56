package com.prilero.palmpay.hwabstract;

/**
 * Receives the encrypted PIN block of a command-5 reply.
 */
public interface PinListener {
	void onPin(byte status, byte[] pinBlock);
}

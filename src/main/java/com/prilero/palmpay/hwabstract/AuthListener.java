package com.prilero.palmpay.hwabstract;

/**
 * Receives the status of an authentication (command 8).
 */
public interface AuthListener {
	void onAuth(byte status);
}

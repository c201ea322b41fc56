package com.prilero.palmpay.hwabstract;

/**
 * Receives the reply data of a general command (command 9).
 */
public interface CommonCmdListener {
	void onCommonCmd(byte[] result, byte status);
}

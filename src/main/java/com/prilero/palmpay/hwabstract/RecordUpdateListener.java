package com.prilero.palmpay.hwabstract;

/**
 * Receives the two return-code bytes of a record update (command 6).
 */
public interface RecordUpdateListener {
	void onRecordUpdate(byte[] returnCode, byte status);
}

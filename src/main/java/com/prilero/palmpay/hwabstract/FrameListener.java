package com.prilero.palmpay.hwabstract;

/**
 * Receives each reply frame AudioIO decodes from the recording.
 */
public interface FrameListener {
	void onFrame(byte[] frame);
}

/*
 * Callback that the capture loop invokes with the whole reused record buffer after each read that
 * returns data.
 */
package com.a.a.audio;

public interface FastFrameDecoder {
	
	public void onFrame(byte[] data);
}

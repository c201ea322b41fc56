package com.prilero.palmpay.hwabstract;

/**
 * Receives the plain track 2 and track 3 data of a mode-0 card read.
 */
public interface TrackListener {
	void onTrack(byte status, byte[] track2, byte[] track3);
}

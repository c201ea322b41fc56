package com.d.reader.audio;

import java.util.ArrayList;

/**
 * Frames decoded from one burst of the reader. status 0 when at least one frame passed its
 * checks, 1 when the burst held none (noise).
 */
final class DecodeResult {
	int status;
	private final ArrayList frames;

	DecodeResult(int status, ArrayList frames) {
		this.status = status;
		this.frames = frames;
	}

	public int getStatus() {
		return status;
	}

	public int getCount() {
		return frames.size();
	}

	public byte[] getFrame(int index) {
		return (byte[]) frames.get(index);
	}
}

package com.d.reader.audio;

import java.util.LinkedList;

/**
 * Recorded PCM chunks on their way from the Poller to the decode loop. read returns null when no
 * chunk is waiting. At most MAX_CHUNKS are kept; when the decoder falls behind, the oldest go.
 */
final class AudioSource {
	private static final int MAX_CHUNKS = 64;
	private final LinkedList chunks = new LinkedList();

	public synchronized void write(short[] chunk) {
		if (chunks.size() >= MAX_CHUNKS) {
			chunks.removeFirst();
		}
		chunks.addLast(chunk);
	}

	public synchronized short[] read() {
		if (chunks.isEmpty()) {
			return null;
		}
		return (short[]) chunks.removeFirst();
	}

	public synchronized void reset() {
		chunks.clear();
	}
}

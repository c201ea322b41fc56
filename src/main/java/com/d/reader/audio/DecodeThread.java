/*
 * Owns the decode thread's lifecycle and the volatile flags it shares with DecodeLoop. startThread
 * does nothing while running, and stopThread clears running, then waits at most 30 ms for the loop
 * to end.
 */
package com.d.reader.audio;

final class DecodeThread {
	volatile Thread thread;
	volatile boolean running = false;
	volatile boolean decoded = false;
	ReaderState listener = null;
	AudioSource source;

	public DecodeThread(ReaderState listener, AudioSource source) {
		this.source = source;
		this.listener = listener;
	}

	public void startThread() {
		if (!this.running) {
			this.running = true;
			this.decoded = false;
			this.thread = new Thread(new DecodeLoop(this));
			this.thread.start();
		}
	}

	public void stopThread() {
		try {
			if (!this.running)
				return;
			this.running = false;
			this.thread.join(30L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

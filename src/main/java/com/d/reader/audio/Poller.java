package com.d.reader.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone line of the jack (mono 16-bit PCM at SAMPLE_RATE) on its own thread and
 * puts each 100 ms chunk into the AudioSource.
 */
final class Poller {
	static final int SAMPLE_RATE = 44100;
	private static final int CHUNK = SAMPLE_RATE / 10;
	private final ReaderState state;
	private final AudioSource source;
	private volatile boolean running = false;
	private volatile Thread worker;

	Poller(ReaderState state, AudioSource source) {
		this.state = state;
		this.source = source;
	}

	public synchronized void start() {
		if (running) {
			return;
		}
		running = true;
		Thread t = new Thread(new Runnable() {
			public void run() {
				record();
			}
		}, "reader-poller");
		worker = t;
		t.start();
	}

	public void stop() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	private void record() {
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(size, CHUNK * 4));
		try {
			if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
				return;
			}
			recorder.startRecording();
			while (running && worker == Thread.currentThread()) {
				short[] chunk = new short[CHUNK];
				int n = recorder.read(chunk, 0, CHUNK);
				if (n < 0) {
					break;
				}
				if (n == CHUNK) {
					source.write(chunk);
				} else if (n > 0) {
					short[] part = new short[n];
					System.arraycopy(chunk, 0, part, 0, n);
					source.write(part);
				}
			}
			recorder.stop();
		} finally {
			recorder.release();
			synchronized (this) {
				if (worker == Thread.currentThread()) {
					running = false;
					worker = null;
				}
			}
		}
	}
}

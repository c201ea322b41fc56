package com.d.reader.audio;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Tells whether a headset (the reader) is plugged in, and times the reader's waits while armed:
 * mode 3 runs ReaderState.retry once the given time has passed without device info; mode 4
 * resends the pending command after the given time, as many times as setCounts allows.
 */
final class HeadsetDetector {
	private final ReaderState state;
	private Timer timer;
	private boolean armed;
	private int resendsLeft;

	HeadsetDetector(ReaderState state) {
		this.state = state;
	}

	/**
	 * Reads the sticky HEADSET_PLUG intent: state 1 means plugged in. Null means the system never
	 * sent one.
	 */
	static boolean isConnected(Intent headsetPlug) {
		return headsetPlug != null && headsetPlug.getIntExtra("state", 0) == 1;
	}

	synchronized void arm() {
		armed = true;
	}

	synchronized void disarm() {
		armed = false;
		cancel();
	}

	/**
	 * total resends of the pending command, the first after ms.
	 */
	synchronized void setCounts(int total, int ms) {
		resendsLeft = total;
		start(4, ms);
	}

	/**
	 * Replaces any wait already running.
	 */
	synchronized void start(final int mode, long ms) {
		cancel();
		if (!armed || (mode == 4 && resendsLeft <= 0)) {
			return;
		}
		if (mode == 4) {
			resendsLeft--;
		}
		timer = new Timer("reader-detector", true);
		timer.schedule(new TimerTask() {
			public void run() {
				if (mode == 3) {
					state.retry();
				} else if (mode == 4) {
					state.sendPendingCommand();
				}
			}
		}, ms);
	}

	private void cancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}

/*
 * Posted once device info is parsed in a continuous session; it passes the parsed payload and
 * model code to the boot listener, if one is set.
 */
package com.d.reader.audio;

class SwipeHintRunnable implements Runnable {
	final AudioCardReader reader;
	SwipeHintRunnable(AudioCardReader reader){this.reader=reader;}
	public void run() {
		if (this.reader.bootListener != null) {
			this.reader.bootListener.onBoot((byte) 0,
					this.reader.state.payload, (byte) 100, (byte) 100, (byte) 100,
					this.reader.state.modelCode);
		}
	}
}

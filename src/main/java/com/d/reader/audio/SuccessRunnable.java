/*
 * Posted after a card-number reply to pass the stored keyStatus and key to the OnPanDataListener,
 * if one is set.
 */
package com.d.reader.audio;

class SuccessRunnable implements Runnable {
	final AudioCardReader reader;
	SuccessRunnable(AudioCardReader reader){this.reader=reader;}
	public void run() {
		if (this.reader.resultListener != null)
			this.reader.resultListener.onPanData(
					this.reader.state.keyStatus,this.reader.state.key);
	}
}

/*
 * Posted through the ReaderState handler to pass the stored pinStatus and pinData to the
 * OnMsrDataListener, if one is set.
 */
package com.d.reader.audio;

class DataReadyRunnable implements Runnable {
	final AudioCardReader reader;
	DataReadyRunnable(AudioCardReader reader){this.reader=reader;}
	public void run() {
		if (this.reader.pinListener != null)
			this.reader.pinListener.onMsrData(
					this.reader.state.pinStatus,this.reader.state.pinData);
	}
}

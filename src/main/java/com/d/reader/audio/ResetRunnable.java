/*
 * Posted on an 8A 04 reply to call the cancel listener, if one is set, with code 0.
 */
package com.d.reader.audio;

class ResetRunnable implements Runnable {
	final AudioCardReader reader;
	ResetRunnable(AudioCardReader reader){this.reader=reader;}
	public void run() {
		if (this.reader.timeoutListener != null){
			this.reader.timeoutListener.onCancel(0);
		}
	}
}

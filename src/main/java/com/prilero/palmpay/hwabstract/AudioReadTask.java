/*
 * Runs AudioIO's record loop on the thread that startRecording creates.
 */
package com.prilero.palmpay.hwabstract;

class AudioReadTask implements Runnable {
	final AudioIO audio;

	AudioReadTask(AudioIO audio) {
		this.audio = audio;
	}

	public void run() {
		audio.runRecordLoop();
	}


}

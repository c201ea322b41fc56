package com.prilero.palmpay.hwabstract;

/**
 * One frame's write, run on AudioIO's writer thread; the queued array is passed along directly.
 */
class AudioWriteThread extends Thread {
	final AudioIO audio;
	private final byte[] data;
	private final int length;
	private final boolean flag;

	AudioWriteThread(AudioIO audio, byte[] data,int length,boolean flag) {
		this.audio = audio;
		this.data = data;
		this.length = length;
		this.flag = flag;
	}
	
	public void run() {
		audio.writeFrame(data, length,flag);
		super.run();
	}

}

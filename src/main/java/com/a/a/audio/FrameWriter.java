/*
 * Base playback thread that takes PCM buffers through a blocking hand-off and holds a precomputed
 * idle frame for times when nothing is pending. submit and the subclass's run share pendingData,
 * pendingLength and pendingFlag, synchronizing on pendingFlag. They use wait/notify so that submit
 * waits until run has written its buffer and notified.
 */
package com.a.a.audio;

import com.fsk.sdk.log.Logger;
import com.a.a.modem.EncodedFrame;
import com.a.a.modem.FskEncoder;
import com.a.a.modem.ModemParams;

public class FrameWriter extends Thread {

	static Logger log = Logger.getLogger(FrameWriter.class);

	protected byte[] silenceFrame = null;

	protected FskEncoder encoder = null;

	protected byte[] pendingData = null;

	protected int pendingLength = 0;

	protected ActiveFlag pendingFlag = new ActiveFlag();

	protected ActiveFlag runningFlag = new ActiveFlag();

	public FrameWriter(ModemParams modemParams) {

		this.encoder = new FskEncoder(modemParams, false);

		// The idle frame is bandRate/80 bytes, by integer division (12 at 1000 baud). Each byte is
		// 0xFF after the narrowing cast, and the bytes are encoded without framing.
		byte[] crazy = new byte[(int) ((modemParams.getBandRate()) / 80)];

		for (int i = 0; i < crazy.length; i++) {
			crazy[i] = (byte) 0xffff;
		}

		EncodedFrame ef = encoder.encode(crazy, 0, crazy.length);

		silenceFrame = ef.data;
	}

	public void setRunning(boolean running) {

		this.runningFlag.value = running;
	}

	public void submit(byte[] buffer, int length) {
		synchronized (pendingFlag) {
			// If a buffer from another caller is still pending, this wakes the writer and waits
			// before overwriting the shared fields.
			if (pendingFlag.value) {
				try {
					pendingFlag.notifyAll();
					pendingFlag.wait();
				} catch (Exception e) {
				}

			}
			this.pendingData = buffer;
			this.pendingLength = length;
			this.pendingFlag.value = true;
			try {
				// Wakes the writer thread and blocks, releasing the monitor, until run notifies
				// after writing this buffer.
				this.pendingFlag.notifyAll();
				this.pendingFlag.wait();
			} catch (Exception e) {
			}
		}

	}

}

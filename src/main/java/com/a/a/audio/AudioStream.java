/*
 * Base for a two-way audio channel. startCapture and startPlayback flip a RunFlag under that
 * flag's own monitor and call the subclass start hook once. stopCapture and stopPlayback clear the
 * flag, then call the stop hook and release. Playback may hand data to an optional FrameWriter
 * thread, which startPlayback starts only if the onStartPlayback hook created one. Each direction
 * has its own flag, so starting a side that is already running returns false and stopping an idle
 * side does nothing.
 */
package com.a.a.audio;

import com.fsk.sdk.log.Logger;
import com.a.a.modem.ModemParams;

import java.io.IOException;

public abstract class AudioStream {

	static Logger log = Logger.getLogger(AudioStream.class);

	protected RunFlag captureFlag = new RunFlag();

	protected RunFlag playbackFlag = new RunFlag();

	protected boolean useWriter = false;

	/**
	 * Receives captured buffers; the capture loop calls it without a null check, so set it before
	 * startCapture.
	 */
	protected FastFrameDecoder listener = null;

	protected ModemParams inputParams = null;

	protected ModemParams outputParams = null;

	protected boolean finished = false;

	protected FrameWriter writer = null;

	public AudioStream(final ModemParams inputParams,
			final ModemParams outputParams) {

		this.inputParams = inputParams;
		this.outputParams = outputParams;

	}

	protected abstract void onStartCapture();

	protected abstract void release();

	protected abstract void onStartPlayback(Boolean bassBoostEnabled);

	/**
	 * Writes the flag directly, without taking the monitor and without the start or stop hooks.
	 */
	public void setPlaying(final boolean playing) {
		this.playbackFlag.value = playing;
	}

	public boolean startPlayback(Boolean bassBoostEnabled) {

		boolean res = true;

		synchronized (playbackFlag) {

			if (!playbackFlag.value) {

				// The hook runs before the flag is set, so any writer it creates already exists
				// when the thread start below checks for one.
				onStartPlayback(bassBoostEnabled);
				playbackFlag.value = true;
				if (writer != null) {
					writer.setDaemon(true);
					writer.setRunning(true);
					writer.start();
				}

			} else
				res = false;
		}
		return res;
	}

	protected abstract void onStopCapture();

	protected abstract void onStopPlayback();

	public boolean startCapture() {

		boolean res = true;

		synchronized (captureFlag) {

			if (!captureFlag.value) {
				// Set before onStartCapture because the capture thread that hook starts loops only
				// while this flag is true.
				captureFlag.value = true;
				onStartCapture();
			} else
				res = false;
		}
		return res;
	}

	public boolean isFinished() {
		return finished;
	}

	public void stopCapture() {

		synchronized (captureFlag) {

			if (captureFlag.value) {
				captureFlag.value = false;
				onStopCapture();
				release();
			}
		}
	}

	public void stopPlayback() {
		synchronized (playbackFlag) {

			if (playbackFlag.value) {
				playbackFlag.value = false;
				if (writer != null) {
					// The writer is stopped and dropped here, so a later startPlayback needs the
					// hook to create a fresh one; a Java Thread cannot be started twice.
					writer.setRunning(false);
					writer = null;
				}
				onStopPlayback();
				release();
			}
		}
	}

	public boolean isCapturing() {

		return captureFlag.value;
	}

	public boolean isPlaying() {
		return playbackFlag.value;
	}

	public ModemParams getInputParams() {
		return inputParams;
	}

	public ModemParams getOutputParams() {
		return outputParams;
	}

	/**
	 * Writes the flag directly, without taking the monitor and without the start or stop hooks.
	 */
	public void setCapturing(final boolean capturing) {

		this.captureFlag.value = capturing;
	}

	public void setListener(final FastFrameDecoder listener) {

		this.listener = listener;
	}

	

	public abstract void play(byte[] buffer, int length) throws IOException;

}

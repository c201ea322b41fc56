/*
 * Holds decoded output as a SampleQueue of byte chunks: write appends a copy of a range, and read
 * returns one chunk at a time, or null when empty. In threaded mode the constructor starts a
 * daemon BufferTimer that runs while running is true. Once its countdown ends, that timer moves
 * the bytes staged in frameBuffer, up to cursor.position, into the queue. FskReceiver writes
 * decoded payloads here and sets status.
 */
package com.a.a.modem;

import com.fsk.sdk.log.Logger;

public class AudioBuffer {

	static Logger log = Logger.getLogger(AudioBuffer.class);

	private boolean threaded = false;

	boolean running = true;

	protected SampleQueue sampleQueue = null;

	protected byte[] frameBuffer = null;

	protected BufferCursor cursor = new BufferCursor(this);

	protected boolean autoFlush = true;

	private BufferTimer timer = null;

	private int timeoutBlocks = 4;

	private int readPos = 0;

	private boolean drained = false;

	private byte[] header = new byte[5];

	private int frameCount = 0;
	/**
	 * Written by FskReceiver: 0 when it starts, 1 after a data frame, 2 after a type 3 result.
	 */
	public int status;

	/**
	 * Countdown in ms that BufferTimer lowers by 100 each tick; at or below zero the staged bytes
	 * are flushed.
	 */
	Integer timeoutMs = 1000;

	public int getStatus() {
		return status;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public AudioBuffer(boolean threaded) {
		this(threaded, true);
	}

	public AudioBuffer(boolean threaded, boolean autoFlush) {
		this.threaded = threaded;
		this.sampleQueue = new SampleQueue();
		this.autoFlush = autoFlush;

		// The timer is a daemon, so it does not keep the process alive; it ends after
		// setRunning(false).
		if (this.threaded) {
			this.timer = new BufferTimer(this);
			this.timer.setDaemon(true);
			this.timer.start();
		}
	}

	public void write(byte[] buffer, int offset, int length) {
		// Null buffers and ranges that run past the end are dropped silently.
		if ((buffer == null) || (buffer.length < (offset + length)))
			return;
		synchronized (this.cursor) {
			this.sampleQueue.write(buffer, offset, length);
		}
	}

	public void setAutoFlush(boolean autoFlush) {
		this.autoFlush = autoFlush;
	}

	public byte[] read() {
		byte[] cache = null;
		synchronized (this.sampleQueue) {
			cache = sampleQueue.dequeue();
		}
		return cache;
	}

}

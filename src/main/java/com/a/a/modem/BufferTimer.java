/*
 * Daemon thread that, every 100 ms while the buffer runs, lowers the buffer's timeoutMs. Once that
 * reaches zero or below, it writes any bytes staged in frameBuffer, up to cursor.position, into
 * the sample queue and resets the position. Starting from 1000 ms, the first flush comes on the
 * tenth tick, and every later tick flushes again because nothing here raises the countdown.
 */
package com.a.a.modem;

public class BufferTimer extends Thread {

	final AudioBuffer buffer;

	public BufferTimer(AudioBuffer buffer) {
		this.buffer = buffer;
	}

	@Override
	public void run() {

		while (buffer.running) {

			synchronized (buffer.timeoutMs) {
				buffer.timeoutMs -= 100;

				if (buffer.timeoutMs <= 0) {
					if (buffer.cursor.position > 0) {
						buffer.sampleQueue.write(buffer.frameBuffer, 0,
								buffer.cursor.position);

					}
					buffer.cursor.position = 0;
				}
			}
			try {
				Thread.sleep(100);
			} catch (Exception ex) {
			}
		}
	}
}

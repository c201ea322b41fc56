/*
 * Stands in for the FSK SDK's receiving stream (ReaderConnection imports it under this name).
 * Recorded PCM goes into a SampleQueue; a ModemSession of the in-tree modem decodes it on its
 * own thread and puts each frame's length and bytes into buffer; read hands them out.
 */
package com.fsk.audio.io;

import com.a.a.audio.AudioStream;
import com.a.a.audio.FastFrameDecoder;
import com.a.a.modem.AudioBuffer;
import com.a.a.modem.ModemParams;
import com.a.a.modem.ModemSession;
import com.a.a.modem.SampleQueue;
import com.audiojack.reader.error.DisconnectedException;
import com.audiojack.reader.error.ReaderTimeoutException;

import java.io.IOException;

public class HttpClientHelper {

	/**
	 * Frames decoded from the recording; status is 1 after a good frame and 2 after a frame
	 * with a bad checksum.
	 */
	public AudioBuffer buffer;

	private final AudioStream stream;

	private final SampleQueue samples = new SampleQueue();

	private final ModemSession session;

	private int timeout;

	/**
	 * Set while the phone itself is sending; frames decoded meanwhile are its own echo.
	 */
	private boolean sending;

	private volatile int cancelCount;

	private volatile boolean closed;

	private byte[] chunk;

	private int chunkPos;

	private final Result result = new Result();

	HttpClientHelper(AudioStream stream, ModemParams params, boolean wide, boolean threaded) {
		this.stream = stream;
		this.buffer = new AudioBuffer(threaded);
		stream.setListener(new FastFrameDecoder() {
			public void onFrame(byte[] data) {
				samples.write(data);
			}
		});
		// Capture first: it stores the record buffer size the decoder is configured with.
		stream.startCapture();
		session = new ModemSession(params, samples, buffer, wide);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				session.start();
			}
		}, "fsk-receiver");
		thread.setDaemon(true);
		thread.start();
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setReceiving(boolean sending) {
		if (!sending && this.sending) {
			clear();
		}
		this.sending = sending;
	}

	/**
	 * Drops every decoded byte not yet read.
	 */
	public void clear() {
		chunk = null;
		chunkPos = 0;
		while (buffer.read() != null) {
		}
	}

	/**
	 * Blocks until length bytes have arrived. A timeout with nothing read throws
	 * ReaderTimeoutException, with part read returns the count; cancel or close while waiting
	 * throws DisconnectedException.
	 */
	public int read(byte[] data, int offset, int length) throws IOException {
		int started = cancelCount;
		long deadline = System.currentTimeMillis() + timeout;
		int count = 0;
		while (count < length) {
			if (closed || cancelCount != started) {
				throw new DisconnectedException("reader link closed");
			}
			if (chunk == null || chunkPos == chunk.length) {
				chunk = buffer.read();
				chunkPos = 0;
				if (chunk == null) {
					if (System.currentTimeMillis() >= deadline) {
						if (count == 0) {
							throw new ReaderTimeoutException("no data in " + timeout + " ms");
						}
						return count;
					}
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						throw new DisconnectedException("interrupted");
					}
					continue;
				}
			}
			int n = Math.min(length - count, chunk.length - chunkPos);
			System.arraycopy(chunk, chunkPos, data, offset + count, n);
			chunkPos += n;
			count += n;
		}
		return count;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * Ends a read that is waiting now.
	 */
	public void cancel() {
		cancelCount++;
	}

	void close() {
		closed = true;
		session.stop();
		stream.stopCapture();
		buffer.setRunning(false);
	}

	/**
	 * Outcome of the latest decoded frame.
	 */
	public class Result {

		public int getCode() {
			return buffer.status;
		}
	}
}

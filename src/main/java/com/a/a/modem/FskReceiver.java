/*
 * Decoding loop that pulls captured PCM from a SampleQueue, feeds it to one of two external
 * decoders chosen by the wide-mode flag and writes decoded payloads into an AudioBuffer. start
 * runs on the calling thread until another thread calls stop, which clears the volatile running
 * flag; the loop sleeps 10 ms whenever the queue is empty. A type 2 result has its first and last
 * payload bytes stripped before being written and sets status 1. A type 3 result sets status 2 and
 * writes two zero bytes.
 */
package com.a.a.modem;

import app.fsk.Frame;
import app.fsk.FskDecoder;
import app.fsk.FskDecoder2;
import com.fsk.sdk.log.Logger;

public class FskReceiver implements Worker {

	static Logger log = Logger.getLogger(FskReceiver.class);

	/**
	 * Each receiver owns its decoders; the constructor configures one of them for its own params.
	 */
	private FskDecoder narrowDecoder = new FskDecoder();

	private FskDecoder2 wideDecoder = new FskDecoder2();

	Frame result;

	private ModemParams params = null;

	private SampleQueue sampleQueue = null;

	AudioBuffer output = null;

	private volatile boolean running = true;

	private Boolean wideMode = null;

	public FskReceiver(ModemParams params, SampleQueue sampleQueue,
			AudioBuffer output, Boolean mode) {

		this.params = params;

		this.sampleQueue = sampleQueue;
		this.output = output;
		this.output.setAutoFlush(false);
		log.debug(("frequency=" + this.params.getSampleRate()) + "   "
				+ "band rate=" + this.params.getBandRate());
		wideMode = mode;
		// The Boolean is unboxed here, so mode must be non-null; only the chosen decoder is
		// configured and later used by start.
		if (wideMode) {
			wideDecoder.configure(this.params);
		} else {

			narrowDecoder.configure(this.params);

		}
		
	}

	@Override
	public void start() {

		// status 0 marks the start of decoding on the shared output buffer.
		output.status = 0;//0 ----开始
		byte[] cache = null;
		while (running) {

			// Any exception in a pass is ignored and the loop goes on with the next pass.
			try {

				if (sampleQueue.available() > 0) {

					int len = 0;
					// The first chunk dequeued becomes the reusable work buffer. Later passes fill
					// that same array with read, so each pass handles at most that many bytes and
					// len reports how many were copied.
					if (cache == null) {
						cache = sampleQueue.dequeue();
						if (cache == null) {
							len = -1;
						} else
							len = cache.length;
					} else
						// 之后的读取复用第一次取出的缓冲
						len = sampleQueue.read(cache);
					if (wideMode) {
						wideDecoder.loadSamples(cache, len);

						wideDecoder.process(wideMode);

						result = wideDecoder.pollResult();
						if (result != null) {
							if (result.type == 2) {
								byte[] payload = result.payload;
								// Drops the payload's first and last bytes; e.g. a 10-byte payload
								// yields the 8 bytes from index 1. A payload shorter than 2 bytes
								// throws, and the catch below swallows it.
								byte[] buffer = new byte[payload.length - 2];
								System.arraycopy(payload, 1, buffer, 0,
										buffer.length);
								output.write(buffer, 0, buffer.length);
								output.status = 1;// 1 ---解码中
							} else if (result.type == 3) {
								output.status = 2;
								byte[] buffer = new byte[2];
								output.write(buffer, 0, buffer.length);
							}
						}
					} else {
						narrowDecoder.loadSamples(cache, len);

						narrowDecoder.processSamples();
						result = narrowDecoder.pollFrame();
						if (result != null) {
							if (result.type == 2) {
								byte[] payload = result.payload;
								byte[] buffer = new byte[payload.length - 2];
								System.arraycopy(payload, 1, buffer, 0,
										buffer.length);
								output.write(buffer, 0, buffer.length);
								output.status = 1;// 1 ---解码中
							} else if (result.type == 3) {
								output.status = 2;
								byte[] buffer = new byte[2];
								output.write(buffer, 0, buffer.length);
							}
						}
					}

				} else
					Thread.sleep(10);

			} catch (Exception e) {
			}

		}

	}

	@Override
	public void stop() {
		this.running = false;

	}

}

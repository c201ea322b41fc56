package com.d.reader.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Plays commands to the reader on the jack's output line (mono 16-bit PCM at SAMPLE_RATE, so 96
 * bytes a millisecond). A command goes as one frame: 02, frame length, sequence number, the
 * command bytes, XOR of all before, 03; each byte 8N1 least significant bit first, at 1200 baud,
 * 1 as a 1200 Hz tone and 0 as 2400 Hz. The 1200 Hz carrier before a frame powers the reader: a
 * long one while the reader is waiting to be woken, a short one when it is awake.
 */
final class CommandSender {
	static final int SAMPLE_RATE = 48000;
	static final int BAUD = 1200;
	static final int MARK = 1200;
	static final int SPACE = 2400;
	private final ReaderState state;
	private AudioTrack track;
	private volatile boolean ready = false;
	private boolean waiting = true;
	private int sequence = 0;
	private int red, green, blue;
	// One playback thread at a time, in order; it ends when idle, so a dropped reader leaves none.
	private final ExecutorService player = new ThreadPoolExecutor(0, 1, 5, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
		public Thread newThread(Runnable r) {
			return new Thread(r, "reader-sender");
		}
	});

	CommandSender(ReaderState state) {
		this.state = state;
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Opens the output and asks the reader for its device info (type 0x37), which also shows the
	 * LED pattern set so far.
	 */
	public synchronized void start() {
		if (track == null) {
			int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
			track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(size, SAMPLE_RATE / 5), AudioTrack.MODE_STREAM);
		}
		track.play();
		ready = true;
		send(new byte[] { 0x37, (byte) red, (byte) green, (byte) blue });
	}

	public int send(byte[] data) {
		return send(data, false);
	}

	/**
	 * Plays the command on the sender's playback thread, in order, and returns the length of its
	 * PCM in bytes, or 0 when the sender is not started. hold keeps the carrier on for 200 ms after
	 * the frame so the reader stays powered for its answer.
	 */
	public int send(byte[] data, boolean hold) {
		if (!ready) {
			return 0;
		}
		byte[] frame;
		synchronized (this) {
			frame = new byte[data.length + 5];
			frame[0] = 0x02;
			frame[1] = (byte) frame.length;
			frame[2] = (byte) (sequence++);
			System.arraycopy(data, 0, frame, 3, data.length);
			for (int i = 0; i < frame.length - 2; i++) {
				frame[frame.length - 2] ^= frame[i];
			}
			frame[frame.length - 1] = 0x03;
		}
		final short[] pcm = modulate(frame, waiting ? 1000 : 100, hold ? 200 : 10);
		player.execute(new Runnable() {
			public void run() {
				play(pcm);
			}
		});
		return pcm.length * 2;
	}

	private synchronized void play(short[] pcm) {
		if (track != null && ready) {
			track.write(pcm, 0, pcm.length);
		}
	}

	/**
	 * Stops and frees the output; start opens it again.
	 */
	public synchronized void cancel() {
		ready = false;
		if (track != null) {
			try {
				track.pause();
				track.flush();
				track.release();
			} catch (IllegalStateException e) {
			}
			track = null;
		}
	}

	public void setWaiting(boolean waiting) {
		this.waiting = waiting;
	}

	/**
	 * LED pattern of the reader (counts of red, green and blue blinks); sent at once when the
	 * sender is started, else with the next start.
	 */
	public void setLeds(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		if (ready) {
			send(new byte[] { 0x4C, (byte) red, (byte) green, (byte) blue });
		}
	}

	/**
	 * leadMs of carrier, the frame's bits, tailMs of carrier; phase-continuous sine.
	 */
	private static short[] modulate(byte[] frame, int leadMs, int tailMs) {
		int lead = SAMPLE_RATE * leadMs / 1000;
		int tail = SAMPLE_RATE * tailMs / 1000;
		int bits = frame.length * 10;
		int total = lead + (int) ((long) bits * SAMPLE_RATE / BAUD) + tail;
		short[] pcm = new short[total];
		double phase = 0;
		for (int i = 0; i < total; i++) {
			int tone = MARK;
			int bitIndex = (int) ((long) (i - lead) * BAUD / SAMPLE_RATE);
			if (i >= lead && bitIndex < bits) {
				int b = bitIndex % 10;
				int value = b == 0 ? 0 : b == 9 ? 1 : (frame[bitIndex / 10] >> (b - 1)) & 1;
				tone = value == 1 ? MARK : SPACE;
			}
			phase += 2 * Math.PI * tone / SAMPLE_RATE;
			pcm[i] = (short) (Math.sin(phase) * 26000);
		}
		return pcm;
	}
}

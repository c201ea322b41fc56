package com.d.reader.audio;

import java.util.ArrayList;

/**
 * Decodes the reader's bursts recorded by the Poller. The reader answers the way CommandSender
 * talks (1200 baud, 1 = 1200 Hz, 0 = 2400 Hz, 8N1, frames 02 length sequence ... XOR 03), after a
 * carrier of at least SYNC_HALF_WAVES half-waves of 1200 Hz.
 */
final class SignalDecoder {
	private static final int RATE = Poller.SAMPLE_RATE;
	private static final int QUIET = 1500;
	private static final int SYNC_HALF_WAVES = 24;
	/**
	 * Half-waves longer than this many samples are the 1200 Hz tone, shorter ones 2400 Hz.
	 */
	private static final double SPLIT = RATE * 0.75 / (2.0 * CommandSender.MARK);
	private static final double SAMPLES_PER_BIT = (double) RATE / CommandSender.BAUD;

	/**
	 * Looks for the reader's carrier in a segment (see SyncFrame).
	 */
	static SyncFrame findSync(short[] buf, int offset, int length) {
		SyncFrame sf = new SyncFrame();
		int run = 0, longest = 0, runStart = offset;
		int last = offset;
		int peak = 0;
		for (int i = offset + 1; i < offset + length; i++) {
			peak = Math.max(peak, Math.abs(buf[i]));
			if ((buf[i - 1] < 0) != (buf[i] < 0)) {
				boolean mark = peak >= QUIET && i - last > SPLIT;
				if (mark) {
					if (run == 0) {
						runStart = last;
					}
					run++;
					if (run >= SYNC_HALF_WAVES) {
						sf.level = runStart - offset;
						sf.data = runStart - offset;
						return sf;
					}
				} else {
					run = 0;
				}
				longest = Math.max(longest, run);
				last = i;
				peak = 0;
			}
		}
		sf.level = -1 - longest;
		return sf;
	}

	/**
	 * Positive once the segment ends in quiet (the burst is over): the number of quiet samples at
	 * its end beyond two bit times; zero or less while the signal goes on.
	 */
	static int energy(short[] buf, int offset, int length) {
		int quiet = 0;
		for (int i = offset + length - 1; i >= offset && Math.abs(buf[i]) < QUIET; i--) {
			quiet++;
		}
		return quiet - (int) (2 * SAMPLES_PER_BIT);
	}

	static DecodeResult decodePayload(int start, short[] buf, int length) {
		byte[] bits = toneOfEachSample(buf, start, length);
		ArrayList bytes = new ArrayList();
		int i = 1;
		while (i + (int) (10 * SAMPLES_PER_BIT) < bits.length) {
			if (bits[i - 1] == 1 && bits[i] == 0) {
				int value = 0;
				boolean framed = bitAt(bits, i, 0) == 0 && bitAt(bits, i, 9) == 1;
				for (int b = 1; b <= 8; b++) {
					value |= bitAt(bits, i, b) << (b - 1);
				}
				if (framed) {
					bytes.add(Byte.valueOf((byte) value));
					i += (int) (9.5 * SAMPLES_PER_BIT);
					continue;
				}
			}
			i++;
		}
		ArrayList frames = new ArrayList();
		int p = 0;
		while (p < bytes.size()) {
			int len = ((Byte) bytes.get(p)).byteValue() == 0x02 && p + 1 < bytes.size()
					? ((Byte) bytes.get(p + 1)).byteValue() & 0xFF : 0;
			if (len >= 5 && p + len <= bytes.size()) {
				byte[] frame = new byte[len];
				byte xor = 0;
				for (int k = 0; k < len; k++) {
					frame[k] = ((Byte) bytes.get(p + k)).byteValue();
					if (k < len - 2) {
						xor ^= frame[k];
					}
				}
				if (frame[len - 2] == xor && frame[len - 1] == 0x03) {
					frames.add(frame);
					p += len;
					continue;
				}
			}
			p++;
		}
		return new DecodeResult(frames.isEmpty() ? 1 : 0, frames);
	}

	private static int bitAt(byte[] bits, int startBit, int n) {
		return bits[startBit + (int) ((n + 0.5) * SAMPLES_PER_BIT)];
	}

	/**
	 * 1 for samples in a 1200 Hz half-wave or in quiet (the line idles at 1), 0 in a 2400 Hz one.
	 */
	private static byte[] toneOfEachSample(short[] buf, int start, int length) {
		byte[] tone = new byte[Math.max(0, length - start)];
		int last = start;
		int peak = 0;
		for (int i = start + 1; i <= length; i++) {
			boolean end = i == length;
			if (!end) {
				peak = Math.max(peak, Math.abs(buf[i]));
			}
			if (end || (buf[i - 1] < 0) != (buf[i] < 0)) {
				byte value = (byte) (peak < QUIET || i - last > SPLIT ? 1 : 0);
				for (int k = last; k < i; k++) {
					tone[k - start] = value;
				}
				last = i;
				peak = 0;
			}
		}
		return tone;
	}
}

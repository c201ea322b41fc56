/*
 * Turns bytes into binary FSK audio. encode can wrap the payload in a header-and-checksum frame
 * and always appends eight 0x7F bytes. It then emits a run of 1 tones, followed by each byte as a
 * start bit 0, eight data bits least significant first and a stop bit 1. generateTone produces one
 * bit period of square wave at the zero or one frequency. It carries the phase and the fractional
 * sample remainder across calls, so bit periods average sampleRate/baudRate samples. encode resets
 * that state first and packs all samples into little-endian PCM.
 */
package com.a.a.modem;

import com.fsk.sdk.log.Logger;

import java.util.ArrayList;

public class FskEncoder {

	/**
	 * The two statics below are shared by every encoder; the rate and tone values that follow
	 * belong to each encoder and come from its own params.
	 */
	private static double angularStep = 0;

	private static double phaseOffset = 0;

	private int sampleRate = 16000;

	private int baudRate = 1000;

	private int oneFrequency = 1000;

	private int zeroFrequency = 2000;

	Logger log = Logger.getLogger(FskEncoder.class);

	private ModemParams params = null;

	private boolean framed = false;

	private byte flags = 0;

	private double sampleFraction = 0.01;

	private double phase = 0;

	private int sampleCount = 0;

	private int preambleCount = 0;

	private int pilotSamples = 300;// 导频保持时间
	private int tailSamples = 500;

	public FskEncoder(ModemParams params, boolean framed) {

		this.params = params;
		this.framed = framed;
		sampleRate = this.params.getSampleRate();
		log.debug("send frequency =" + sampleRate);
		baudRate = this.params.getBandRate();
		oneFrequency = this.params.getOneFrequency();
		zeroFrequency = this.params.getZeroFrequency();
		if (this.params.isShortPreamble()) {
			// With the short preamble, the run of leading 1 bits scales with the rate by integer
			// division: 44100/8000 = 5, so 5*300 = 1500 bit periods, and 16000 Hz gives 600;
			// otherwise the run is 500.
			this.tailSamples = (int) ((sampleRate / 8000) * this.pilotSamples);
		} else {
			tailSamples = 500;
		}

	}

	private byte[] buildFrame(byte[] payload, int offset, int length) {

		// Layout: byte 77, the payload length as high and low bytes, the payload, then the XOR of
		// everything before it. A 3-byte payload gives a 7-byte frame whose bytes 1 and 2 are 0
		// and 3.
		int sz = length + 3 + 1;

		byte[] frame = new byte[sz];
		System.arraycopy(payload, offset, frame, 3, length);
		frame[0] = 77;
		frame[1] = (byte) ((frame.length - 4) / 256);
		frame[2] = (byte) ((frame.length - 4) % 256);
		frame[frame.length - 1] = (byte) xorChecksum(frame, 0,
				frame.length - 1);
		return (frame);
	}

	int xorChecksum(byte[] bytes, int offset, int length) {
		int sum = 0;
		for (int i = offset; i < (offset + length); i++) {
			// Bytes are sign-extended before the XOR, but buildFrame keeps only the low 8 bits,
			// which equal the XOR of the raw bytes.
			sum ^= bytes[i];
		}
		return sum;
	}

	public short[] generateTone(int value) {
		double sampleFraction = this.sampleFraction;
		// Samples for this bit are the floor of the carried fraction plus sampleRate/baudRate. At
		// 44100 Hz and 1000 baud the fraction runs 0.01, 0.11 and on to 0.91, so nine bits get 44
		// samples and the tenth gets 45, after which the fraction returns to 0.01.
		int sampleCount = (int) (this.sampleFraction + ((1.0 * sampleRate) / baudRate));// 算出开始时无头偏量
		angularStep = 2.0 * Math.PI * params.getZeroFrequency()
				/ params.getSampleRate(); // 算出每一个步骤的周期的补偿量
		this.sampleFraction = this.sampleFraction
				+ (1.0 * sampleRate) / baudRate - sampleCount; // 算出无偏量
		short[] samples = new short[sampleCount];
		this.sampleCount += sampleCount;

		int frequency = zeroFrequency;
		if (value == 1)
			frequency = oneFrequency;
		for (int i = 0; i < samples.length; i++) {
			double angle_fraction;
			// The first sample advances the phase only by the part of a sample period left after
			// the previous bit's fraction, which keeps the tone continuous across bits.
			if (i > 0) {
				angle_fraction = 1;
			} else {
				angle_fraction = (1 - sampleFraction);
			}
			this.phase += (angle_fraction * ((2 * Math.PI) * frequency))
					/ sampleRate;
			double f = Math.sin(this.phase);

			// Only the sign of the sine is used, so the output is a square wave at
			// ±(Short.MAX_VALUE - 7) = ±32760; a sine of exactly zero maps to the negative level.
			int res = (int) (f * ((double) (Short.MAX_VALUE - 7)));
			if (res > 0)
				samples[i] = (short) (Short.MAX_VALUE - 7);
			else
				samples[i] = (short) -(Short.MAX_VALUE - 7);
		}
		// Advances the phase by the new leftover fraction, so the next bit continues from where
		// this one ends.
		this.phase += (2 * Math.PI) * frequency * this.sampleFraction
				/ sampleRate;

		return (samples);
	}

	// 编码成pcm方法
	public EncodedFrame encode(byte[] frame, int offset, int length) {
		int sz = 0;
		int i = 0;
		byte[] crazy = new byte[8];

		byte m8 = (byte) 0x7F;
		crazy[0] = m8;
		crazy[1] = m8;
		crazy[2] = m8;
		crazy[3] = m8;
		crazy[4] = m8;
		crazy[5] = m8;
		crazy[6] = m8;
		crazy[7] = m8;
		byte[] buffer;

		if (framed) {
			buffer = buildFrame(frame, offset, length);
			// frame is reused only to size the copy: the payload length plus the four header and
			// checksum bytes.
			frame = new byte[length + 4];
			sz = frame.length + crazy.length;
			byte[] samples = new byte[sz];
			System.arraycopy(buffer, 0, samples, 0, buffer.length);
			System.arraycopy(crazy, 0, samples, buffer.length, crazy.length);
			buffer = samples;
		} else {
			buffer = new byte[length + 8];

			System.arraycopy(frame, offset, buffer, 0, length);
			System.arraycopy(crazy, 0, buffer, length, crazy.length);
		}

		ArrayList allSamples = new ArrayList();
		// Resetting the counters and phase makes every encode start from the same state;
		// sampleCount then totals the samples generated below.
		sampleCount = 0;
		sampleFraction = 0.01;
		phase = 0;
		allSamples.clear();

		if (preambleCount != 0) {
			for (i = 0; i < preambleCount; i++) {
				allSamples.add(generateTone(0));
				allSamples.add(generateTone(1));
			}

		}
		if (tailSamples != 0) {
			// A run of tailSamples 1 tones comes before the data.
			for (i = 0; i < tailSamples; i++) {
				allSamples.add(generateTone(1));

			}
		}
		int j = 0;
		if (buffer.length != 0) {
			for (i = 0; i < buffer.length; i++) {

				// Each byte is sent as start tone 0, data bits least significant first, then stop
				// tone 1; 0x7F goes out as 0, 1,1,1,1,1,1,1,0, 1.
				allSamples.add(generateTone(0));

				for (j = 0; j < 8; j++) {
					if (((buffer[i] >> j) & 1) == 1)
						allSamples.add(generateTone(1));
					else
						allSamples.add(generateTone(0));
				}

				allSamples.add(generateTone(1));

			}

		}
		byte[] data = new byte[sampleCount * 2];
		int n = 0;
		for (i = 0; i < allSamples.size(); i++) {
			for (j = 0; j < ((short[]) allSamples.get(i)).length; j++) {

				// Samples are stored little-endian, low byte first, in sampleCount*2 bytes. At
				// 44100 Hz and 1000 baud, one unframed byte with 500 lead-in bits gives (500 +
				// 9*10)*44.1 ≈ 26019 samples, or 52038 bytes.
				data[n * 2] = (byte) ((short[]) allSamples.get(i))[j];

				data[n * 2 + 1] = (byte) (((short[]) allSamples.get(i))[j] >> 8);
				n++;
			}

		}
		EncodedFrame ef = new EncodedFrame();
		ef.data = data;
		ef.length = sampleCount * 2;

		return ef;

	}

}

/*
 * Value object for one FSK link: the two tone frequencies, sample rate and bits, bit rate and
 * preamble choice, plus an effect flag and a decodeStatus that AudioStreamer fills with its record
 * buffer size. equals and toKey look only at the two frequencies, sample rate, sample bits and
 * band rate. Params that differ only in preamble, status or effect therefore count as equal and
 * share a key.
 */
package com.a.a.modem;

public class ModemParams {

	private int zeroFrequency = 0;//0 频率
	private int oneFrequency = 0;// 1
	
	private int sampleRate = 0;
	private int sampleBits = 0;
	/**
	 * Bits per second; FskEncoder divides the sample rate by it to get samples per bit, so it must
	 * be non-zero.
	 */
	private int bandRate = 0;
	private boolean shortPreamble = false;
	private int decodeStatus = 0;
	/**
	 * Set for phone models whose reader replies only the wide decoder (FskDecoder2) can read.
	 */
	private Boolean effectEnabled = false;
	

	public ModemParams(int zeroFrequency, int oneFrequency,
			int sampleRate, int sampleBits, int bandRate,
			boolean shortPreamble) {
		super();
		this.zeroFrequency = zeroFrequency;
		this.oneFrequency = oneFrequency;
		this.sampleRate = sampleRate;
		this.sampleBits = sampleBits;
		this.bandRate = bandRate;
		this.shortPreamble = shortPreamble;
		
	}

	public int getDecodeStatus() {
		return decodeStatus;
	}

	public void setShortPreamble(boolean shortPreamble) {
		this.shortPreamble = shortPreamble;
	}

	public void setDecodeStatus(int decodeStatus) {
		this.decodeStatus = decodeStatus;
	}

	public int getZeroFrequency() {
		return zeroFrequency;
	}

	public void setZeroFrequency(int zeroFrequency) {
		this.zeroFrequency = zeroFrequency;
	}

	public int getOneFrequency() {
		return oneFrequency;
	}

	public void setOneFrequency(int oneFrequency) {
		this.oneFrequency = oneFrequency;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public int getBandRate() {
		return bandRate;
	}

	public void setBandRate(int bandRate) {
		this.bandRate = bandRate;
	}

	public boolean isShortPreamble() {
		return shortPreamble;
	}

	public void setEffectEnabled(Boolean effectEnabled) {
		this.effectEnabled = effectEnabled;
	}

	/**
	 * Unboxes the Boolean, so this throws if setEffectEnabled was given null.
	 */
	public boolean isEffectEnabled() {
		return effectEnabled;
	}

	

	@Override
	public boolean equals(Object obj) {
		boolean res = false;

		if (obj instanceof ModemParams) {
			ModemParams mt = (ModemParams) obj;
			if (mt != null) {
				if (this.zeroFrequency == mt.zeroFrequency
						&& this.oneFrequency == mt.oneFrequency
						&& this.sampleRate == mt.sampleRate
						&& this.sampleBits == mt.sampleBits
						&& this.bandRate == mt.bandRate) {

					res = true;
				}
			}
		}
		return res;
	}

	/**
	 * 获取键
	 * 
	 * @return String
	 */
	public String toKey() {
		// Fields joined with colons; e.g. 2000, 1000, 44100, 16 and 1000 give
		// "2000:1000:44100:16:1000", which FrameDecoder uses in its cache key.
		StringBuffer buffer = new StringBuffer();
		buffer.append(zeroFrequency).append(":").append(oneFrequency)
				.append(":").append(sampleRate).append(":").append(sampleBits)
				.append(":").append(bandRate);

		return buffer.toString();
	}
}

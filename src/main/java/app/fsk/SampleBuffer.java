/*
 * Carries one block of 16-bit samples from loadSamples to processSamples.
 */
package app.fsk;

public class SampleBuffer {
	final FskDecoder owner;
	/**
	 * 语音数据 bufferSize
	 */
	public short samples[];
	public int length;
	public SampleBuffer(FskDecoder that) {
		owner = that;
	}
}

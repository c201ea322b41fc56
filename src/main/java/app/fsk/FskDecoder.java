/*
 * Decodes FSK audio into checksummed frames. Callers run configure once, then for each block call
 * loadSamples and processSamples, and collect results with pollFrame. processSamples carries an
 * 80-sample overlap into history and feeds each sample to detectBit, a state machine that waits
 * for sustained energy, sets an amplitude threshold, then reports intervals between zero
 * crossings; those intervals gather in bits until the signal goes idle. demodulate turns the
 * intervals into a bit stream, unpackBytes rebuilds serial bytes, and verifyFrame checks the XOR
 * checksum before a Frame is queued. The state, threshold, mode and fskStart fields are static, so
 * every instance shares them.
 */
package app.fsk;

import com.fsk.sdk.log.Logger;
import com.a.a.modem.ModemParams;
import com.elvotro.aishua.android.codec.ByteUtils;
import java.util.ArrayList;

public class FskDecoder {
	Logger log = new Logger(FskDecoder.class);
	private static int shortPeriod = 2;
	private static int longPeriod = 4;
	private static int minPeriod = 3;
	
	private static int lowLevel = 1;
	private static int highLevel = 5;
	
	/**
	 * Capacity in samples of one block, set by configure; loadSamples rejects input longer than
	 * this.
	 */
	public static int bufferSize;
	
	/**
	 * Working array for processSamples: the first 80 slots hold the tail of the previous block so
	 * detectBit can look back 20 samples at the start of a new block, and the current block
	 * follows.
	 */
	private short[] history;
	private byte lastBit;
	/**
	 * Length of the previous block, used to find its last 80 samples and to shift fskStart and
	 * lastPeak into the new indexing.
	 */
	private int frameSamples;
	 
	private static int tailLength = 3;
	/**
	 * 每秒bd数 
	 */
	private static int outRate = 1000;
	/**
	 * 每秒采样数  
	 */
	private static int sampleRate = 8000;
	/**
	 * Interval limits in samples: an interval longer than highThreshold counts toward 1 bits, and
	 * one at or above lowThreshold is a gap that ends the frame's bits.
	 */
	private static int highThreshold = 3;
	private static int lowThreshold = 50;
	/**
	 * sampleRate / zeroFrequency / 2
	 */
	private static int halfBit = 2;
	
	/**
	 * Starts at 500, is raised per frame in state 3, and goes back to 500 when a frame ends.
	 */
	static double threshold = 500;
	/**
	 * detectBit states: 0 waits for energy, 1 confirms it, 3 measures the threshold, 2 times zero
	 * crossings inside a frame.
	 */
	static int state = 0;
	static int fskStart;
	/**
	 * Set to 1 when crossings start and 2 when the signal goes idle; processSamples collects
	 * intervals in mode 1, decodes in mode 2 and then sets it back to 0.
	 */
	static int mode = 0;
	
	public static String text="";

	
	SampleBuffer buffer;	
	int index;
	
	/**
	 * Decoded Frame objects, appended by processSamples and taken from the head by pollFrame.
	 */
	private ArrayList frames = new ArrayList();
	
	/**
	 * 2,成功接收
	 * 3,校验和错误
	 */
	public int result = 0;
	public Boolean dataReady = false;
	/**
	 * Zero-crossing intervals, stored as Byte, gathered over one frame.
	 */
	private ArrayList bits = new ArrayList();
	private ArrayList decodedBits = new ArrayList();
	/**
	 * Filled by unpackBytes; outLength counts the valid bytes.
	 */
	public byte[] output = new byte[1024];
	public int outLength = 0;
	
	/**
	 * Layout checked: byte 0, a big-endian length at bytes 1-2, len payload bytes, then a checksum
	 * equal to the XOR of every byte before it. Example: len 6 needs at least 10 bytes, XORs bytes
	 * 0-8 and compares with byte 9. On success frameHex holds the whole frame as hex, checksum
	 * included.
	 */
	private Boolean verifyFrame(byte[] buf) {
		int len = HexUtil.toUnsigned(buf[1]) * 256 + HexUtil.toUnsigned(buf[2]);
		if (outLength < len + 4) {
			return false;
		}
		byte cs = 0;
		int p = 0;
		for (p = 0; p < len + 3; p++) {
			cs = (byte) (cs ^ buf[p]);
		}
		// After the loop p is len + 3, the checksum position.
		if (cs != buf[p]) return false;
		frameHex = HexUtil.toHex(buf, 0, p + 1);
		return true;
	}
	/**
	 * Returns the distance in samples between zero crossings while a signal
	 * is being received, otherwise 0.
	 */
	public byte detectBit(short[] aa, int i) {
		byte r = 0;
		// Called once per history index; returns a nonzero interval only in state 2 at a sign
		// change, and changes state as a side effect.
		switch (state) {
		case 0:
			// listen
			if ((Math.abs(aa[i-2]) + Math.abs(aa[i-1]) + Math.abs(aa[i-0])) / 3 < threshold) {
				break;
			}
			// A loud three-sample mean only prompts the wider test: the mean of samples i-20..i
			// must also reach threshold, and the 101st such sample moves to state 1.
			energy = 0;
			
			if (i - 20 < 0) {
				break;
			}
			for (index = i - 20; index <= i; index++) {
				energy += Math.abs(aa[index]);
			}
			energy /= 21;
			if (energy >= threshold) {
				// the signal has to last for more than 100 samples
				if (quietCount < 100) {
					quietCount++;
				} else {
					state = 1;
					fskStart = i;
				}
			}
			break;
		case 1:
			// Waits 10 samples, then needs the 10-sample mean to stay at threshold; otherwise
			// detection restarts with the counter cleared.
			if (i < fskStart + 10) {
				break;
			}
			energy = 0;
			for (index = i - 9; index <= i; index++) {
				energy += Math.abs(aa[index]);
			}
			energy /= 10;
			if (energy < threshold) {
				state = 0;
				quietCount = 0;
				break;
			}
			state = 3;
			fskStart = i;
			break;
		case 2:
			energy = 0;
			// check idle
			if ((Math.abs(aa[i-2]) + Math.abs(aa[i-1]) + Math.abs(aa[i-0])) / 3 < threshold) {
				// A quiet three-sample mean ends the frame only if the 21-sample mean is also
				// below threshold; mode 2 then tells processSamples to decode.
				for (index = i - 20; index <= i; index++) {
					energy += Math.abs(aa[index]);
				}
				energy /= 21;
				if (energy < threshold) {
					state = 0;
					quietCount = 0;
					mode = 2;
					threshold = 500;
					break;
				}
			} 
			// |a - b| < |a + b| holds exactly when both samples share a sign and neither is zero,
			// so only sign changes are timed.
			if(Math.abs(aa[i] - aa[i - 1]) < Math.abs(aa[i] + aa[i - 1])){
                break;
            }
			// Linear interpolation of the crossing; it lies one sample after the true point
			// between i-1 and i, but the offset is the same for every crossing and cancels in the
			// difference. Example: aa[i-1]=300, aa[i]=-100 gives i + 0.75.
			double d4 = (1.0D * i) + ((1.0D * Math.abs(aa[i - 1])) / Math.abs(aa[i - 1] - aa[i]));
        	// Longer intervals are stored as 127, so a long gap stays a gap and does not wrap.
        	r = (byte) Math.min(127, (int)(0.5D + (d4 - lastPeak)));
        	// Keeping the fractional time stops rounding error from building up. Example:
        	// crossings at 100.75 and 104.5 give (int)(0.5 + 3.75) = 4.
        	lastPeak = d4;
			break;
		case 3:
			if (i < fskStart + 10) {
				break;
			}
			// Exactly 10 samples after entering state 3, threshold becomes 5% of the range of
			// samples fskStart+2..fskStart+8, with min and max starting at 0, never below 500.
			// Example: max 12000, min -12000 give 1200.
			if (i == fskStart + 10) {
				int min = 0;
				int max = 0;
				for (int k = fskStart + 2 ; k <= fskStart+8; k++) {
					if (max <= aa[k]) max = aa[k];
					if (min > aa[k]) min = aa[k];
				}
				threshold = Math.abs(max - min) *0.05;
				if(threshold < 500D) threshold = 500D;
				break;
			}
			// Later samples must keep the 10-sample mean at the new threshold; passing starts the
			// frame with the interval clock at i.
			energy = 0;
			for (index = i - 9; index <= i; index++) {
				energy += Math.abs(aa[index]);
			}
			energy /= 10;
			if (energy < threshold) {
				state = 0;
				quietCount = 0;
				break;
			}
			state = 2;
			mode = 1;
			fskStart = i;
			lastPeak = i;
			
		}
		return r;

	}
	
	int quietCount = 0;
	
	public String frameHex = "";
	
	long sampleCount = 0;
	
	double lastPeak = 0;
	
	long energy = 0;
	long tailEnergy = 0;
	long peakA = 0;
	long peakB = 0;
	int countA = 0;
	int countB = 0;

	/**
	 * Returns and removes the oldest Frame, or null when none waits.
	 */
	public Frame pollFrame() {
		if (frames.size() > 0) {
			Frame frame = (Frame) frames.get(0);			
			frames.remove(0);
			return frame;
		} else {
			return null;
		}
	}
	
	/**
	 * Must run before loadSamples or processSamples, which use the arrays it allocates; it also
	 * rewrites the static rate and threshold fields.
	 */
	public void configure(ModemParams param) {
		sampleRate = param.getSampleRate();
		log.debug("current decode frequency=" + sampleRate);

		outRate = param.getBandRate();
		// Scaled from their 8000 Hz values. At 44100 Hz integer division makes them 16 and 275,
		// and the gap limit is held to 127, the longest interval a byte can hold.
		highThreshold = sampleRate * 3 / 8000;
		lowThreshold = Math.min(127, sampleRate * 50 / 8000);
		// Half a period of the zero frequency in samples, used by demodulate to split an ambiguous
		// interval.
		halfBit = sampleRate / param.getZeroFrequency() / 2;
		
		bufferSize = param.getDecodeStatus() / 2;
		bufferSize +=100;
		buffer = new SampleBuffer(this);
		buffer.samples = new short[bufferSize];	
		
		// The extra 80 slots hold the overlap from the previous block.
		history = new short[bufferSize + 80];
		result = 0;
	}
	
	/**
	 * Returns false, leaving the buffer unchanged, when len is odd or too long; otherwise stores
	 * len/2 samples and sets dataReady.
	 */
	public boolean loadSamples(byte[] buf, int len) {
		// two bytes per 16-bit sample
		if (len%2!=0 || len>bufferSize*2) return false;
		for(int i=0; i<len; i+=2){
			buffer.samples[i / 2] = ByteUtils.readShort(buf, i);
		}
		buffer.length = len/2;
		dataReady = true;
		return true;
	}
	
	/**
	 * 位转字节
	 */
	public byte[] unpackBytes(byte[] bits) {
		int bitLength = bits.length; 
		outLength=0;
		byte newByte = 0;
		// Consecutive 1 bits, data and stop bits included; 20 or more before a start bit begins a
		// new frame and drops earlier bytes.
		int mark = 0;
		int pos = 0;
		while (pos < bitLength) {			
			if (bits[pos] == 0) {
				// start bit
				if (mark >= 20) {
					// long idle before the start bit: a new frame begins
					outLength=0;
					newByte = 0;
				}
				int p = pos + 1;
				mark = 0;
				// receive 8 data bits, least significant first
				for (int i = 0; i < 8; i++) {
					// A byte cut off by the end of the stream is not stored.
					if (p >= bitLength)
						return output;
					// & 0x7f clears the sign bit that >> copies on a negative byte, and the new
					// bit enters bit 7. After 8 steps the first bit is bit 0 and old bits are
					// gone, so no reset is needed between bytes. Example: 1,0,0,0,0,0,1,0 gives
					// 0x41.
					newByte = (byte) ((byte) (newByte >> 1 & 0x7f) | (byte) (bits[p] << 7 & ~0x7f));
					if (bits[p] == 1) {
						mark++;
					} else {
						mark = 0;
					}
					p++;
				}
				// check stop bit
				if (p < bitLength) {
					if (bits[p] == 1) {
						mark++;
					} else {
						mark = 0;
					}
				}
				pos = p + 1;
				// got a byte
				if (outLength < output.length) {
					output[outLength] = newByte;
					outLength++;
				}
				continue;
			}
			// Idle 1 bits between characters extend the mark run.
			mark++;
			pos++;
		}
		return output;
	
	}
	/**
	 * Turns the distances between zero crossings into a sequence of 0/1 bits.
	 */
	public byte[] demodulate(ArrayList b) {
		// Intervals above highThreshold build a run of 1s, shorter ones a run of 0s; each run's
		// length in samples becomes round(samples * outRate / sampleRate) bits. Example at 8000 Hz
		// and 1000 baud: a 20-sample run gives 2.5 + 0.5 = 3 bits. Needs at least two intervals;
		// processSamples passes more than three.
		int bLength = b.size();
		int pulseHigh = ((Byte)b.get(0)).byteValue() 
						+ ((Byte)b.get(1)).byteValue();
		int pulseLow = 0;
		for (int i=2;i<bLength; i++) {
			// A gap flushes the current run by the previous interval's class and ends the loop;
			// the gap itself and any later intervals are ignored.
			if (((Byte) b.get(i)).byteValue() >= lowThreshold) {
				if (((Byte) b.get(i - 1)).byteValue() >= highThreshold) {
					int ii = (int) ((pulseHigh * 1.0 * outRate / sampleRate) + 0.5);
					pulseHigh = 0;
					for (int k=0;k<ii;k++) {
						decodedBits.add((byte)1);
					}
				} else {
					int ii = (int) ((pulseLow * 1.0 * outRate / sampleRate) + 0.5);
					pulseLow=0;
					for (int k=0;k<ii;k++) {
						decodedBits.add((byte)0);
					}
				}
				i = bLength;
			} else {
				// The last interval joins the run set by the one before and is flushed; checking
				// it first keeps b.get(i + 1) in range.
				if (i == (bLength - 1)) { // last elements
					if (((Byte) b.get(i - 1)).byteValue() >= highThreshold) {
						pulseHigh += ((Byte) b.get(i)).byteValue();
						int ii = (int) ((pulseHigh * 1.0 * outRate / sampleRate) + 0.5);
						pulseHigh=0;
						for (int k=0;k<ii;k++) {
							decodedBits.add((byte)1);
						}
						continue;
					} else {
						pulseLow += ((Byte) b.get(i)).byteValue();
						int ii = (int) ((pulseLow * 1.0 * outRate / sampleRate) + 0.5);
						pulseLow=0;
						for (int k=0;k<ii;k++) {
							decodedBits.add((byte)0);
						}
						continue;
					}
				}
				// An interval equal to highThreshold is classed by its neighbours; at a change of
				// run it is split, halfBit samples to the 1s and the rest to the 0s.
				if (((Byte) b.get(i)).byteValue() == highThreshold) {
					if (((Byte) b.get(i - 1)).byteValue() < highThreshold && ((Byte) b.get(i + 1)).byteValue() < highThreshold) { // low
						pulseLow += ((Byte) b.get(i)).byteValue();
					} else if (((Byte) b.get(i - 1)).byteValue() < highThreshold && ((Byte) b.get(i + 1)).byteValue() >= highThreshold) { // low -> high
						int l = highThreshold - halfBit + pulseLow;
						pulseHigh = halfBit;
						int ii = (int) ((l * 1.0 * outRate / sampleRate) + 0.5);
						pulseLow=0;
						for (int k=0;k<ii;k++) {
							decodedBits.add((byte)0);
						}
					} else if (((Byte) b.get(i - 1)).byteValue() >= highThreshold && ((Byte) b.get(i + 1)).byteValue() < highThreshold) { // high -> low
						int h = halfBit + pulseHigh;
						pulseLow = highThreshold - halfBit;
						int ii = (int) ((h * 1.0 * outRate / sampleRate) + 0.5);
						pulseHigh = 0;
						for (int k=0;k<ii;k++) {
							decodedBits.add((byte)1);
						}
					} else {
						pulseHigh += ((Byte) b.get(i)).byteValue();
					}
				} else if (((Byte) b.get(i)).byteValue() > highThreshold) {
					if (((Byte) b.get(i - 1)).byteValue() < highThreshold) {
						// low -> high
						int ii = (int) ((pulseLow * 1.0 * outRate / sampleRate) + 0.5);
						pulseLow=0;
						pulseHigh += ((Byte) b.get(i)).byteValue();
						for (int k=0;k<ii;k++) {
							decodedBits.add((byte)0);
						}						
					} else {
						// high
						pulseHigh += ((Byte) b.get(i)).byteValue();
					}
				} else {
					if (((Byte) b.get(i - 1)).byteValue() > highThreshold) {
						// high -> low
						int ii = (int) ((pulseHigh * 1.0 * outRate / sampleRate) + 0.5);
						pulseHigh=0;
						pulseLow +=((Byte) b.get(i)).byteValue();
						for (int k=0;k<ii;k++) {
							decodedBits.add((byte)1);
						}
					} else {
						// low
						pulseLow+=((Byte) b.get(i)).byteValue();
					}
				}
			}
		}
		// decodedBits is reused between calls, so it is copied out and cleared.
		byte[] outBuf = new byte[decodedBits.size()];
		for (int o=0; o<outBuf.length; o++) {
			outBuf[o] = ((Byte) decodedBits.get(o)).byteValue();
		}
		decodedBits.clear();
		return outBuf;
	}
	/**
	 * A frame may span several calls, since bits, state and the shifted positions persist between
	 * blocks.
	 */
	public void processSamples() {
		// 将历史数据拷入history数组
		System.arraycopy(history, frameSamples + 80 - 80,
				history, 0, 80);
		System.arraycopy(buffer.samples, 0, history, 80,
				buffer.length);
		
		// Positions in the old history move down by frameSamples in the new one; 80 -
		// (frameSamples + 80 - x) equals x - frameSamples. Example: frameSamples 1000 and lastPeak
		// 1050.5 give 50.5.
		if (fskStart >= frameSamples+80-80) {
			fskStart = 80 - (frameSamples+80-fskStart);
		}
		if (lastPeak >= frameSamples+80-80) {
			lastPeak = 80 - (frameSamples+80-lastPeak);
		}
				
		int bufEnd = buffer.length + 80;
		frameSamples = buffer.length;
		// Loop over current samples.
		dataReady = false;
		// Indexes below 80 serve only as look-back context.
		for (int i=80; i<bufEnd; i++) {
			lastBit = detectBit(history, i);
			
			// While a frame is active each nonzero interval is kept; result 1 marks reception in
			// progress.
			if(mode == 1){
				result = 1;
				if(lastBit!=0) {
					bits.add(lastBit);
				}
			}
			if(mode == 2){
				// The frame state is reset and nothing is queued.
				if(bits.size()<=3){//badframe
					outLength = 0;
					bits.clear();
					mode = 0;
					result = 0;
					threshold = 500;
					frameHex = null;
					sampleCount = 0;
				} else {
					output = unpackBytes(demodulate(bits));					
					bits.clear();
					mode = 0;
					sampleCount = 0;
					
					log.debug("recv fskbuf=" + HexUtil.toHex(output, 0, outLength));
					// Only output of at least 10 bytes starting with 0x6d is checked and queued.
					if(outLength >=10 && output[0]==(byte)0x6d){
						if(verifyFrame(output)){
							outLength = 0;
							result = 2;
							log.debug("recv data=" + frameHex);
						} else {
							log.error("校验和错误 ");
							outLength = 0;
							frameHex = null;
							result = 3;
						}
						// 入frames
						Frame frame = new Frame();
						frame.type = result;
						if (result == 2) {
							// A good frame's payload is the whole verified frame, header and
							// checksum included, rebuilt from frameHex.
							frame.payload = HexUtil.fromHex(frameHex);
						} else {
							frame.payload = null;
						}
						frames.add(frame);
						// The outcome now lives in the Frame, so result returns to 0.
						result = 0;
					}
				}
			}
		}
	}

}

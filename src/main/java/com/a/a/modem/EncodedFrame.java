/*
 * Result of FskEncoder.encode: data holds little-endian 16-bit PCM and length its byte count; the
 * encoder does not set the other fields.
 */
package com.a.a.modem;

public class EncodedFrame {

	public byte [] data=null;
	public int length=0;
	
	public int sequence=0;
	
	public double startTime=0;
	
	public double endTime=0;
	
	public double confidence =0;
	
	public FrameTag tag=null;
}

/*
 * Stands in for the FSK SDK's byte helpers used by the reader connection: hex text for the log,
 * the big-endian length of a received packet, and appending packets to a growing buffer.
 */
package com.fsk.audio.util;

public class ByteFormat {

	public static String toHexString(byte[] data) {
		return toHexString(data, 0, data.length);
	}

	public static String toHexString(byte[] data, int offset, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = offset; i < offset + length; i++) {
			sb.append(String.format("%02X", data[i] & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Big-endian: {0x01, 0x02} gives 0x0102.
	 */
	public static short readShort(byte[] data, int offset) {
		return (short) (((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF));
	}

	/**
	 * Copies srcLen bytes of src after the first dstLen bytes of dst and returns dst, or a copy of
	 * it grown by grow bytes beyond what is needed when dst is too short.
	 */
	public static byte[] append(byte[] dst, int dstLen, byte[] src, int srcOffset, int srcLen, int grow) {
		if (dstLen + srcLen > dst.length) {
			byte[] larger = new byte[dstLen + srcLen + grow];
			System.arraycopy(dst, 0, larger, 0, dstLen);
			dst = larger;
		}
		System.arraycopy(src, srcOffset, dst, dstLen, srcLen);
		return dst;
	}
}

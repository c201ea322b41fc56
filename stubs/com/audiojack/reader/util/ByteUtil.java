/*
 * Stands in for the reader SDK's byte helpers used by CSwiperDriver: the big-endian length fields
 * of reader replies, sub-ranges, and text fields (serial, card number, expiry) in GBK.
 */
package com.audiojack.reader.util;

import java.io.UnsupportedEncodingException;

public class ByteUtil {

	/**
	 * Big-endian: {0x00, 0x10} gives 16.
	 */
	public static short readShort(byte[] data, int offset) {
		return (short) (((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF));
	}

	public static byte[] copyRange(byte[] data, int offset, int length) {
		byte[] out = new byte[length];
		System.arraycopy(data, offset, out, 0, length);
		return out;
	}

	public static String toText(byte[] data, int offset, int length) throws UnsupportedEncodingException {
		return new String(data, offset, length, "GBK");
	}
}

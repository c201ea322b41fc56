/*
 * Static helpers with no state: unsigned byte values, uppercase hex encoding, hex parsing back to
 * bytes, and GBK text decoding.
 */
package app.fsk;

import java.io.UnsupportedEncodingException;

public class HexUtil {
	static public int toUnsigned(byte b) {
		int i;
		// Maps -128..-1 to 128..255, so the result is always 0..255.
		if (b < 0) {
			i = b + 256;
		} else {
			i = b;
		}
		return i;
	}
	static public String toHex(byte[] dat, int offset, int length) {
		String s = "";
		for (int cnt = 0; cnt < length; cnt++) {
			s = s + byteToHex(dat[cnt + offset]);
		}
		return s;
	}
	static public String byteToHex(byte b) {
		String str = "0123456789ABCDEF";
		String s = "";
		// The mask keeps the high nibble right for negative bytes, where >> copies the sign bit.
		s += str.charAt((int)(b >> 4) & 0x0F);
		s += str.charAt((int)b & 0x0F);
		return s;
	}
	static public String decodeGbk(byte[] a, int offset, int len) {
		String rev = "";
		// Leaves the result empty when the platform lacks GBK.
		try {
			rev = new String(a, offset, len, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return rev;
	}
	static public byte[] fromHex(String hexString) {
		byte bytes[];
		if (hexString == null || hexString.trim().length() == 0) {
			return new byte[0];
		}
		String ss = hexString.trim().toLowerCase();
		// Any non-hex character, inner spaces included, yields an empty array.
		if (!ss.matches("[0-9a-f]*")) {
			return new byte[0];
		}
		int iLen = ss.length();
		// An odd-length string loses its last digit.
		bytes = new byte[iLen/2];
		for (int i = 0; i < iLen / 2; i++) {
			int x = ss.charAt(i*2);
			int y = ss.charAt(i*2+1);
			if (x >= '0' && x <= '9') x -= '0';
			else if (x >= 'a' && x <= 'f') {x -= 'a'; x += 10;}
			if (y >= '0' && y <= '9') y -= '0';
			else if (y >= 'a' && y <= 'f') {y -= 'a'; y += 10;}
			bytes[i] = (byte) ((x << 4) | y);
		}
		return bytes;
	}
}

/*
 * Converts hex strings to bytes, two characters per byte with the first character as the high
 * nibble, in either letter case.
 */
package com.d.reader.audio;

public final class HexUtil {
	/**
	 * Returns -1 for any non-hex character so that hexToBytes can reject it.
	 */
	public static byte charToNibble(char paramChar) {
		if ((paramChar >= '0') && (paramChar <= '9')) {
			return (byte) (paramChar - '0');
		}
		byte b = 0;
		if ((paramChar >= 'a') && (paramChar <= 'f')) {
			b = (byte) (paramChar - 'a' + 10);
		} else if ((paramChar >= 'A') && (paramChar <= 'F')) {
			b = (byte) (paramChar - 'A' + 10);
		} else {
			b = -1;
		}
		return b;
	}

	/**
	 * Returns null for null, odd-length or non-hex input; "3aF0" gives {0x3A, 0xF0}.
	 */
	public static byte[] hexToBytes(String paramString) {
		if (paramString == null)
			return null;

		if (paramString.length() % 2 != 0) {
			return null;
		}

		byte[] arrayOfByte = new byte[paramString.length() / 2];
		for (int i = 0; i < paramString.length() / 2; i++) {
			char c1 = paramString.charAt(i * 2);
			char c2 = paramString.charAt(i * 2 + 1);
			byte b1 = charToNibble(c1);
			byte b2 = charToNibble(c2);
			if ((b1 < 0) || (b2 < 0)) {
				return null;
			}
			arrayOfByte[i] = (byte) ((b1 << 4) + b2);
		}
		return arrayOfByte;
	}

}

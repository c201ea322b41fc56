/*
 * Computes MD5 digests: md5Hex hashes a string's default-charset bytes and writes the 16-byte
 * digest as 32 uppercase hex characters.
 */
package com.talvatia.sxf.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

	  public static final char[] hexDigits = "0123456789abcdef".toCharArray();

	  // 计算MD5摘要并返回大写十六进制串
	  public static String md5Hex(String s) {
	    return toHex(md5Digest(s));
	  }

	  public static final String toHex(byte[] bytes) {
	    // The capacity covers one character per byte, and the buffer grows to the two it needs.
	    StringBuffer sb = new StringBuffer(bytes.length);
	    String sTemp;
	    for (int i = 0; i < bytes.length; i++) {
	      sTemp = Integer.toHexString(0xFF & bytes[i]);
	      if (sTemp.length() < 2) {
	        // One-digit values get a leading zero, so 0x0a gives "0A" rather than "A".
	        sb.append(0);
	      }
	      sb.append(sTemp.toUpperCase());
	    }
	    return sb.toString();
	  }

	  public static byte[] md5Digest(String s) {
	    return md5Digest(s.getBytes());
	  }

	  public static byte[] md5Digest(byte[] bytes) {
	    // If MD5 is unavailable the empty array comes back, and toHex then returns "".
	    byte[] digest = new byte[0];
	    try {
	      MessageDigest md = MessageDigest.getInstance("MD5");
	      digest = md.digest(bytes);
	    } catch (NoSuchAlgorithmException ex) {
	      ex.printStackTrace();
	    }

	    return digest;
	  }

}

/*
 * Encrypts text with AES into a lowercase hex string, and decrypt reverses this by parsing the hex
 * back to bytes before decrypting. Both directions build the 16-byte AES key from the MD5 digest
 * of the key string's bytes, so the same key string always gives the same key. Exceptions from the
 * crypto steps are caught inside, so callers see failure only in the result: decrypt returns null
 * and encrypt returns an empty string, while a null argument gives an empty string in both.
 */
package com.talvatia.sxf.util;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密工具类
 *
 */
@Deprecated
public class AesCipher {

	/**
	 * 用AES解密
	 *
	 * @param key
	 *            密钥
	 * @param src
	 *            解密数据
	 * @return src AES解密后的数据
	 */
	public static String decrypt(String key, String src) {
		// result stays null when decryption throws, which lets callers tell a failed decryption
		// (null) from a null key or src ("").
		String result = null;
		if ((key != null) && (src != null)) {
			LogUtils.info("DesUtil", "开始解密数据");
			byte[] encryptedWord = null;
			try {
				// Hex parsing runs inside the try, so a non-hex src is caught here along with a
				// wrong key or bad padding.
				encryptedWord = aesDecrypt(generateKey(key.getBytes()), hexToBytes(src));
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogUtils.info("DesUtil", "解密数据完成");
			// The platform default charset is used here and in encrypt's value.getBytes(), so a
			// round trip returns the original text.
			if (encryptedWord != null)
				result = new String(encryptedWord);
		} else {
			result = "";
		}
		return result;
	}

	/**
	 * 将字节型转换为16进制显示
	 *
	 * @param in
	 *            字节型显示
	 * @return 16进制显示
	 */
	public static String toHex(byte in[]) {
		if(in != null)
		{
			StringBuffer out = new StringBuffer(in.length * 2);
			for (int i = 0; i < in.length; i++)
					appendHexByte(out, in[i]);
			LogUtils.info("DesUtil", "加密数据完成");
			return out.toString();
		}
		return "";
	}

	/**
	 * 将字节转换成16进制
	 *
	 * @param out
	 *            16进制显示
	 * @param b
	 *            字节
	 */
	private static void appendHexByte(StringBuffer out, byte b) {
		// Each byte becomes two hex digits, high nibble first; masking with 0xf drops the sign
		// bits of the shift, so byte -1 gives index 15 twice, "ff".
		out.append("0123456789abcdef".charAt(b >> 4 & 0xf)).append("0123456789abcdef".charAt(b & 0xf));
	}

	/**
	 * 将16进制转换成字节型
	 *
	 * @param hex
	 *            16进制
	 * @return 字节型
	 */
	public static byte[] hexToBytes(String hex) {
		// Two characters make one byte, and a trailing odd character is ignored, so "abc" yields
		// the single byte 0xab.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Integer.valueOf reads 0–255 and byteValue keeps the low 8 bits, so "ff" becomes -1.
			bytes[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).byteValue();
		}
		return bytes;
	}
	// 用AES算法解密
	private static byte[] aesDecrypt(byte[] enCodeFormat, byte[] value)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");

		// Both directions use the same "AES" transformation string, so their mode and padding
		// agree.
		Cipher cipher = Cipher.getInstance("AES");
		// Mode 2 is Cipher.DECRYPT_MODE.
		cipher.init(2, key);
		return cipher.doFinal(value);
	}

	/**
	 * 加密,1.用所给密钥生成16位的密钥种子,2.用AES算法加密
	 *
	 * @param key
	 *            密钥
	 * @param value
	 *            加密数据
	 * @return toHex(encryptedWord) AES加密后的数据
	 */
	public static String encrypt(String key, String value) {
		String result = null;
		if ((key != null) && (value != null)) {
			LogUtils.info("DesUtil", "开始加密数据");
			byte[] encryptedWord = null;
			try {
				encryptedWord = aesEncrypt(generateKey(key.getBytes()), value.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// toHex(null) returns "", which is how a failed encryption reaches the caller.
			result = toHex(encryptedWord);
		} else {
			result = "";
		}
		return result;
	}

	// 根据输入的密钥，生成16位的密钥（MD5 摘要；Android 9 起已无 "Crypto" 提供者可由种子生成密钥）
	private static byte[] generateKey(byte[] seed)
			throws NoSuchAlgorithmException {
		// The MD5 digest is 16 bytes for any seed length, which fits AES-128.
		return MessageDigest.getInstance("MD5").digest(seed);
	}

	// 用AES算法加密
	private static byte[] aesEncrypt(byte[] enCodeFormat, byte[] value)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");

		Cipher cipher = Cipher.getInstance("AES");
		// Mode 1 is Cipher.ENCRYPT_MODE.
		cipher.init(1, key);
		return cipher.doFinal(value);
	}
}

/*
 * Provides two stateless helpers: rsaEncrypt encrypts text with a fixed RSA public key and returns
 * the ciphertext in Base64, and md5Upper returns a string's MD5 digest as 32 uppercase hex
 * characters.
 */
package com.talvatia.sxf.util;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA加密及MD5工具类
 */
public class RsaEncryptor
{
  /**
   * RSA公钥加密，返回Base64编码的密文
   */
  public static String rsaEncrypt(String plainText) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    // On every call, the key text is decoded with this package's Base64 into X.509 public-key
    // bytes and rebuilt as an RSA public key.
    RSAPublicKey publicKey = (RSAPublicKey)KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDamTycNu+hiUFbOWt7y61H+ZBiuAb5T6NA9hNFeDok8WO2w4kd6W8ezGHBcaXOoVEEZjt4ooDWtyFKZueB1WbIyrwekNoycEsltk3Vjm71IViyVu0D5SEAvXI67A1kmqwKwybloaM2BoxV3ZLEEKMHsUiph4xMB/NTY/cJxlSUQIDAQAB")));
    // PKCS#1 v1.5 padding is randomized, so the same text encrypts differently each time, and one
    // doFinal accepts at most the key size in bytes minus 11.
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    // Mode 1 is Cipher.ENCRYPT_MODE.
    cipher.init(1, publicKey);

    return Base64.encode(cipher.doFinal(plainText.getBytes()));
  }
  
  /**
   * 计算MD5摘要，返回大写十六进制串
   */
  public static final String md5Upper(String str) {
    String reStr = null;
    try {
      StringBuffer buf = new StringBuffer();
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(str.getBytes());
      byte b[] = md.digest();
      int i;
      for (int offset = 0; offset < b.length; offset++) {
        // Signed bytes are moved to 0–255, and values under 16 get a leading zero, so 0x0a prints
        // as "0a".
        i = b[offset];
        if (i < 0)
          i += 256;
        if (i < 16)
          buf.append("0");
        buf.append(Integer.toHexString(i));
      }
      reStr = buf.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // After uppercasing, the result matches Md5Util.md5Hex for the same input.
    return reStr.toUpperCase();
  }
}

/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 uppercase hex characters;
 * str.getBytes uses the platform default charset.
 */
package com.talvatia.sxf.util;

import java.security.MessageDigest;

@Deprecated
public class Md5Utils {

    public final static String md5Hex(String str) {
        String md5hex = null;
        try {
            StringBuffer hexValue = new StringBuffer();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] md5Byte = md5.digest();

            for (int i = 0; i < md5Byte.length; i++) {

                // The mask turns a signed byte into 0..255; values below 16 get a leading zero, so
                // 10 becomes "0a", later "0A", and every byte gives two characters.
                int val = ((int) md5Byte[i]) & 0xff;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));

            }
            md5hex = hexValue.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5hex.toUpperCase();
    }

}

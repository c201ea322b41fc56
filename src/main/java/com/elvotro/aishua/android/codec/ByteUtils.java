package com.elvotro.aishua.android.codec;

/**
 * Static helpers for decoding raw byte buffers and hex text.
 */
public class ByteUtils {
    
    /**
     * Load the 16 bit value from the given buffer index.
     * The byte at index + 1 is taken as the high byte (little endian).
     * 
     * @return 16 bit value read from buffer
     */
    public static short readShort(byte[] raw, int index) {
        short value = 0;
        
        /* high byte first */
        for (int i = index+1; i > index-1; i--) {
            value <<= 8;
            value = (short) (value | (((short)raw[i]) & 0x00ff)); 
        }
        
        return value;
    }
    
    /**
     * Util function to convert hex string (no spaces, upper case) to byte array
     */
    public static byte[] hexToBytes(String s) {
        byte[] data = new byte[s.length()/2];
        String hexchars = "0123456789ABCDEF";
        char[] ch = s.toCharArray();
        for (int i=0; i< data.length; i++) {
            // Input must be upper-case hex without spaces; any other character makes indexOf
            // return -1, and an odd final character is dropped by length/2.
            data[i] = (byte) ( hexchars.indexOf(ch[i*2]) << 4 | hexchars.indexOf(ch[i*2+1]) );
        }
        return data;
    }
}

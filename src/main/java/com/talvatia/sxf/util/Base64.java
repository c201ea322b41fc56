/*
 * Standard Base64 with the A–Z, a–z, 0–9, '+', '/' alphabet and '=' padding. The static encode and
 * decode create a fresh instance for each call, because decoding keeps its read cursor (input and
 * position) in instance fields that nextValidChar advances. Encoding emits no line breaks, and
 * decoding skips every character outside the alphabet, including '=' and whitespace.
 */
package com.talvatia.sxf.util;

/**
 * <p/>
 * 将二进制数据编码为BASE64字符串
 * <p/>
 */
public class Base64 {

    /**
     * Text being decoded and the index of the next character to read; decodeToBytes resets both at
     * its start.
     */
    private String input;
    private int position = 0;

    private char nextValidChar() {
        char c;
        // Starting from '_', which is not in the alphabet, forces at least one read; the loop
        // returns the first alphabet character at or after position and leaves position just past
        // it.
        for (c = '_'; !isBase64Char(c); c = input.charAt(position++)) ;
        return c;
    }

    private char toBase64Char(byte value) {
        char result;
        // 0–25 map to 'A'–'Z', 26–51 to 'a'–'z' and 52–61 to '0'–'9'; for example 30 gives 30 + 97
        // - 26 = 101, 'e'.
        if (value < 26)
            result = (char) (value + 65);
        else if (value < 52)
            result = (char) ((value + 97) - 26);
        else if (value < 62)
            result = (char) ((value + 48) - 52);
        else if (value == 62)
            result = '+';
        else if (value == 63)
            result = '/';
        else
            throw new IllegalArgumentException("Byte " + new Integer(value) + " is not a valid Base64 value");
        return result;
    }

    private int fromBase64Char(char c) {
        int result;
        // Inverse of toBase64Char: 'e' (101) gives 101 - 97 + 26 = 30.
        if (c >= 'A' && c <= 'Z')
            result = c - 65;
        else if (c >= 'a' && c <= 'z')
            result = (c - 97) + 26;
        else if (c >= '0' && c <= '9')
            result = (c - 48) + 52;
        else if (c == '+')
            result = 62;
        else if (c == '/')
            result = 63;
        else
            throw new IllegalArgumentException(String.valueOf(c) + " is not a valid Base64 character.");
        return result;
    }

    /**
     * 编码方法
     *
     * @param bytes byte[]
     * @return String
     */
    public static String encode(byte[] bytes) {
        return (new Base64()).encodeBytes(bytes);
    }

    /**
     * 解码方法
     *
     * @param s String
     * @return byte[]
     */
    public static byte[] decode(String s) {
        return (new Base64()).decodeToBytes(s);
    }

    private int toUnsigned(byte value) {
        int result = value;
        // Java bytes are signed, so -1 becomes 255 here.
        if (result < 0)
            result += 256;
        return result;
    }

    private boolean isBase64Char(char c) {
        boolean result = c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '+' || c == '/';
        return result;
    }

    public String encodeBytes(byte bytes[]) {
        // Only a capacity estimate, about 4/3 of the input plus room for padding; the buffer grows
        // if it is short.
        StringBuffer result = new StringBuffer(((bytes.length * 4) / 3 + 4) * 77 / 76);
        int i = 0;
        // Each pass packs three bytes into 24 bits and emits four 6-bit characters, and the loop
        // stops once fewer than three bytes remain.
        for (int len = bytes.length; i < len - 2; ) {
            int ui = toUnsigned(bytes[i++]) << 8 | toUnsigned(bytes[i++]);
            ui = ui << 8 | toUnsigned(bytes[i++]);
            // b1 keeps the top 18 bits and i2 the top 12, so the four appends take bits 23–18,
            // 17–12, 11–6 and 5–0.
            int b1 = ui >> 6;
            int i2 = b1 >> 6;
            result.append(toBase64Char((byte) (i2 >> 6 & 63)));
            result.append(toBase64Char((byte) (i2 & 63)));
            result.append(toBase64Char((byte) (b1 & 63)));
            result.append(toBase64Char((byte) (ui & 63)));
        }

        // One leftover byte, shifted left by 4, gives 12 bits and two characters plus "=="; byte
        // 0x4d becomes 0x4d0, which splits into 19 'T' and 16 'Q', so the output is "TQ==".
        if (i == bytes.length - 1) {
            int ui = toUnsigned(bytes[i++]) << 4;
            int b1 = ui >> 6;
            result.append(toBase64Char((byte) (b1 & 63)));
            result.append(toBase64Char((byte) (ui & 63)));
            result.append("==");
        }
        // Two leftover bytes give 16 bits, shifted left by 2 to 18 bits, then three characters and
        // one "=".
        if (i == bytes.length - 2) {
            int ui = toUnsigned(bytes[i++]) << 8 | toUnsigned(bytes[i++]);
            ui <<= 2;
            int i2 = ui >> 6;
            result.append(toBase64Char((byte) (i2 >> 6 & 63)));
            result.append(toBase64Char((byte) (i2 & 63)));
            result.append(toBase64Char((byte) (ui & 63)));
            result.append("=");
        }
        return result.toString();
    }

    public byte[] decodeToBytes(String s) {
        input = s;
        position = 0;
        int sLen = input.length();
        int actualLen = 0;
        // Only alphabet characters are counted, so padding and line breaks do not enlarge the
        // output.
        for (int i = 0; i < sLen; i++)
            if (isBase64Char(input.charAt(i)))
                actualLen++;

        // Four characters carry three bytes; "TQ==" has two counted characters, giving 2 * 3 / 4 =
        // 1 byte.
        byte result[] = new byte[(actualLen * 3) / 4];
        int i;
        for (i = 0; i + 2 < result.length; i += 3) {
            int ui = fromBase64Char(nextValidChar());
            ui = ui << 6 | fromBase64Char(nextValidChar());
            ui = ui << 6 | fromBase64Char(nextValidChar());
            ui = ui << 6 | fromBase64Char(nextValidChar());
            result[i + 2] = (byte) (ui & 255);
            ui >>= 8;
            result[i + 1] = (byte) (ui & 255);
            ui >>= 8;
            result[i] = (byte) (ui & 255);
        }

        // One trailing byte is taken from two characters (12 bits) by dropping the 4 low padding
        // bits.
        if (i == result.length - 1) {
            int ui = fromBase64Char(nextValidChar());
            ui = ui << 6 | fromBase64Char(nextValidChar());
            ui >>= 4;
            result[i] = (byte) (ui & 255);
        }
        // Two trailing bytes are taken from three characters (18 bits) by dropping the 2 low
        // padding bits.
        if (i == result.length - 2) {
            int ui = fromBase64Char(nextValidChar());
            ui = ui << 6 | fromBase64Char(nextValidChar());
            ui = ui << 6 | fromBase64Char(nextValidChar());
            ui >>= 2;
            result[i + 1] = (byte) (ui & 255);
            ui >>= 8;
            result[i] = (byte) (ui & 255);
        }
        return result;
    }
}

/*
 * Builds byte frames for the reader. There are fixed six-byte templates parsed from hex, a
 * six-byte command whose fourth byte carries a code, and a variable frame with a length header and
 * two length-prefixed payloads. The static templates are shared by every instance. pendingCommand
 * and pendingData start as null.
 */
package com.elvotro.aishua.android;

import com.elvotro.aishua.android.codec.ByteUtils;

public class CommandFrames {

    public static byte[] initCommand;

    public static byte[] emptyPayload;

    public static byte[] defaultKeyData;

    public static byte[] pendingCommand;

    public static byte[] pendingData;

    public static byte[] statusCommand;

    static {
        // Each twelve-character hex literal parses to a six-byte frame, once, when the class is
        // first loaded.
        initCommand = ByteUtils.hexToBytes("000200040000".toUpperCase());
        emptyPayload = ByteUtils.hexToBytes("");
        defaultKeyData = ByteUtils
                .hexToBytes("11223344556677889900112233445566778899001122334455667788990011223344556677889900112233445566778899001122334455667788990011223344556677889900112233445566778899001122334455667788990011223344556677889900");
        pendingCommand = null;
        pendingData = null;
        statusCommand = ByteUtils.hexToBytes("000907040000".toUpperCase());
    }

    /**
     * Byte 3 of the six-byte template is overwritten with the low eight bits of code. For example,
     * code 300 (0x12C) stores 0x2C.
     */
    public byte[] buildCommand(int code) {
        byte[] frame = ByteUtils.hexToBytes("0003001c0000".toUpperCase());
        frame[3] = (byte) code;
        return frame;
    }

    public byte[] buildFrame(int command, byte[] initData, byte[] initKey,
            int responseCode) {

        // The 9 fixed bytes are the 6 header bytes, 1 command byte and 2 length bytes, one per
        // payload. Both length bytes are written even when a payload is null.
        int totalLength = 9;
        if (initData != null) {
            totalLength += initData.length;
        }
        if (initKey != null) {
            totalLength += initKey.length;
        }

        // header: 00 02 03, response code, big-endian body length (frame minus 6 header bytes)
        byte[] frame = new byte[totalLength];
        frame[0] = 0;
        frame[1] = 2;
        frame[2] = 3;
        frame[3] = (byte) responseCode;
        // Example: with 4 bytes of initData and 16 of initKey the total is 29 bytes, and the body
        // length is 23, so frame[4] = 0 and frame[5] = 23. Bodies of 256 bytes or more carry into
        // frame[4].
        frame[4] = (byte) ((totalLength - 6) / 256);
        frame[5] = (byte) ((totalLength - 6) % 256);
        frame[6] = (byte) command;

        // each payload is written as a one-byte length followed by its data
        int position = 7;
        if (initData != null) {
            // Each payload's length is stored in one byte, so a payload must be at most 255 bytes
            // to be described correctly.
            frame[position] = (byte) initData.length;
            position += 1;
            System.arraycopy(initData, 0, frame, position, initData.length);
            position += initData.length;
        } else {
            // A null payload is encoded as a single zero length byte with no data.
            frame[position] = 0;
            position += 1;
        }

        if (initKey != null) {
            frame[position] = (byte) initKey.length;
            position += 1;
            // Nothing follows the key, so position is not advanced after this copy.
            System.arraycopy(initKey, 0, frame, position, initKey.length);
        } else {
            frame[position] = 0;
        }

        return frame;
    }

}

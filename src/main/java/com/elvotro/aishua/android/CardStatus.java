/*
 * Byte status codes carried in DeviceResponse.status. The worker threads compare against these
 * codes and broadcast them as the cardstatus, cancelstatus, ksnstatus and Msdcardstatus extras.
 */
package com.elvotro.aishua.android;

public class CardStatus {

    /**
     * Values run from 0 to 20 with no gaps, then 24 to 29 and 32 to 37. Codes 21 to 23 and 30 to
     * 31 have no name here, so a reply carrying one of them equals none of these constants.
     */
    public static byte SUCCESS = 0;
    public static byte CHIP_CARD = 1;
    public static byte SWIPE_CARD = 2;
    public static byte PIN_ENTRY = 3;
    public static byte NO_CARD = 4;
    public static byte TIMEOUT = 5;
    public static byte CANCELLED = 6;
    public static byte ERROR = 7;
    public static byte BUSY = 8;
    public static byte PENDING = 9;
    public static byte RETRY = 10;
    public static byte LOW_POWER = 11;
    public static byte NOT_READY = 12;
    public static byte PROCESSING = 13;
    public static byte DONE = 14;
    public static byte ABORTED = 15;
    public static byte FAILED = 16;
    public static byte UNKNOWN = 17;
    public static byte RESET = 18;
    public static byte OFFLINE = 19;
    public static byte LOCKED = 20;
    public static byte ICC_REMOVED = 24;
    public static byte ICC_ERROR = 25;
    public static byte MSR_ERROR = 26;
    public static byte MSR_OK = 27;
    public static byte PIN_OK = 28;
    public static byte PIN_FAIL = 29;
    public static byte CARD_DETECTED = 32;

    /**
     * READY (33) is the initial status of every new DeviceResponse. A reply whose status is never
     * assigned therefore reads as READY, not as SUCCESS.
     */
    public static byte READY = 33;
    public static byte WAITING = 34;
    public static byte CARD_LOST = 35;
    public static byte DEFAULT = 36;
    public static byte CANCEL_ACK = 37;

}

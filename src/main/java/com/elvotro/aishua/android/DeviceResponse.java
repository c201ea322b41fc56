/*
 * Mutable holder for one reader reply, filled through public fields or setters and read directly
 * by the worker threads. It carries a status code plus optional card, track, prefix and terminal
 * data.
 */
package com.elvotro.aishua.android;

public class DeviceResponse {

    /**
     * Starting at READY rather than 0 (SUCCESS) keeps an unfilled response from passing the
     * SUCCESS checks that trigger the second poll in the worker threads.
     */
    public byte status = CardStatus.READY;
    public int errorCode;
    public String maskedNumber;
    public String expiryDate;
    public int readLength;
    /**
     * The byte-array fields start as null, which the worker threads treat as absent. A null track
     * or prefix is left out of the packed message, and if all are null there is no state-4
     * broadcast.
     */
    public byte[] cardNumber = null;
    public byte[] msdTrack2 = null;
    public byte[] msdTrack1 = null;
    public byte[] terminalNo = null;
    public String authCode;
    public String pinCode;
    public String serialNumber;
    public int cardType;
    public byte[] msdPanPrefix = null;
    public byte[] cardSequence = null;


    /**
     * Each setter stores its argument as given, with no copy or check, so a caller that shares an
     * array sees any later change to it.
     */
    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setMsdTrack2(byte[] msdTrack2) {
        this.msdTrack2 = msdTrack2;
    }

    public void setReadLength(int readLength) {
        this.readLength = readLength;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setMsdTrack1(byte[] msdTrack1) {
        this.msdTrack1 = msdTrack1;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setTerminalNo(byte[] terminalNo) {
        this.terminalNo = terminalNo;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setCardSequence(byte[] cardSequence) {
        this.cardSequence = cardSequence;
    }

    public void setMaskedNumber(String maskedNumber) {
        this.maskedNumber = maskedNumber;
    }

    public void setMsdPanPrefix(byte[] msdPanPrefix) {
        this.msdPanPrefix = msdPanPrefix;
    }

}

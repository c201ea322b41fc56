package com.talvatia.sxf.activity;

public enum CardInputMode {

	/**
     * <p>
     * PAN_ONLY manual card number input mode.
     * <p>
     * IN_MSR the card is swiped on a magnetic stripe reader.
     */
    PAN_ONLY, IN_MSR;

}

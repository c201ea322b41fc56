/*
 * Picks which callback processResult calls for codes that isValidInput accepts.
 */
package com.talvatia.sxf.http;

public enum PayMode {
	PAY_WITH_CARD, PAY_NO_CARD
}

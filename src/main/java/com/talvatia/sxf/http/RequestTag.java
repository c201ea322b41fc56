/*
 * Records whether the last request this activity sent was the SMS request.
 */
package com.talvatia.sxf.http;

public enum RequestTag {
	TAG_SMS, TAG_NORMAL
}

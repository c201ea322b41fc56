/*
 * Callback through which a Pinboard reports the pin entered so far after each handled key tap.
 */
package com.talvatia.sxf.view.pinboard;

public abstract interface PinCompleteListener {
	public abstract void onPinComplete(String pin);
}

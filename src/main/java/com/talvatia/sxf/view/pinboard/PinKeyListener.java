/*
 * Callback for a grid key, giving the position and either the digit label or null for an icon key.
 */
package com.talvatia.sxf.view.pinboard;

public abstract interface PinKeyListener {
	public abstract void onKeyInput(int position, String key);
}

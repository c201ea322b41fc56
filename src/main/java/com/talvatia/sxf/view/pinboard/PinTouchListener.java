/*
 * Touch handler that lets a PinEditText run its normal touch handling while its input type is
 * briefly cleared.
 */
package com.talvatia.sxf.view.pinboard;

import android.view.MotionEvent;
import android.view.View;

class PinTouchListener implements View.OnTouchListener {
	final PinEditText pinEditText;

	PinTouchListener(PinEditText pinEditText) {
		this.pinEditText = pinEditText;
	}

	public boolean onTouch(View view, MotionEvent event) {
		int i = pinEditText.getInputType();
		// Input type 0 during onTouchEvent keeps the system keyboard closed. Returning true stops
		// default handling from running a second time.
		pinEditText.setInputType(0);
		pinEditText.onTouchEvent(event);
		pinEditText.setInputType(i);
		return true;
	}
}

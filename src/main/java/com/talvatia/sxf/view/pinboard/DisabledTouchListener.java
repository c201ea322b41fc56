/*
 * Touch handler for a read-only PromptPinEditText that passes touches to the inner field while it
 * has no input type.
 */
package com.talvatia.sxf.view.pinboard;

import android.view.MotionEvent;
import android.view.View;

class DisabledTouchListener implements View.OnTouchListener {
	final PromptPinEditText promptPinEditText;

	DisabledTouchListener(PromptPinEditText promptPinEditText) {
		this.promptPinEditText = promptPinEditText;
	}

	public boolean onTouch(View view, MotionEvent event) {
		int i = promptPinEditText.pinEditText.getInputType();
		// With input type 0 during the forwarded event, the soft keyboard stays closed. The
		// original type is restored afterwards.
		promptPinEditText.pinEditText.setInputType(0);
		promptPinEditText.pinEditText.onTouchEvent(event);
		promptPinEditText.pinEditText.setInputType(i);
		return true;
	}
}

/*
 * Touch handler installed when a PromptPinEditText becomes editable. It re-applies the field's
 * current input type and consumes the touch.
 */
package com.talvatia.sxf.view.pinboard;

import android.view.MotionEvent;
import android.view.View;

class EnabledTouchListener implements View.OnTouchListener {
	final PromptPinEditText promptPinEditText;

	EnabledTouchListener(PromptPinEditText promptPinEditText) {
		this.promptPinEditText = promptPinEditText;
	}

	public boolean onTouch(View view, MotionEvent event) {
		int i = promptPinEditText.pinEditText.getInputType();
		promptPinEditText.pinEditText.setInputType(i);
		// Returning true marks the touch as handled, so the field's own onTouchEvent is not run
		// for it.
		return true;
	}
}

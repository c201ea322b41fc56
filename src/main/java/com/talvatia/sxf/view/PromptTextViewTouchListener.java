/*
 * Lets the inner editText process a touch without asking for the soft keyboard.
 */
package com.talvatia.sxf.view;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

class PromptTextViewTouchListener implements View.OnTouchListener {
	final PromptTextView textView;

	PromptTextViewTouchListener(PromptTextView textView) {
		this.textView = textView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int originInputType = this.textView.editText.getInputType();
		// TYPE_NULL during onTouchEvent means no text input, so no keyboard is requested. The
		// original type comes back right after, and true stops a second handling.
		this.textView.editText.setInputType(InputType.TYPE_NULL);
		this.textView.editText.onTouchEvent(event);
		this.textView.editText.setInputType(originInputType);
		return true;
	}
}

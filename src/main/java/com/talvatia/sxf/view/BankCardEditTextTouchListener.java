/*
 * Lets the inner editText process a touch without asking for the soft keyboard.
 */
package com.talvatia.sxf.view;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

class BankCardEditTextTouchListener implements View.OnTouchListener {
	final BankCardEditText editText;

	BankCardEditTextTouchListener(BankCardEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int originInputType = this.editText.editText.getInputType();
		// While onTouchEvent runs, TYPE_NULL makes the field count as having no text input, so no
		// keyboard is requested. The original type is restored right after, and returning true
		// keeps the view from handling the event a second time.
		this.editText.editText.setInputType(InputType.TYPE_NULL);
		this.editText.editText.onTouchEvent(event);
		this.editText.editText.setInputType(originInputType);
		return true;
	}
}

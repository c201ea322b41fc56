/*
 * Swallows touches on the inner editText. Returning true marks every event handled, so the view's
 * own onTouchEvent is not run for it.
 */
package com.talvatia.sxf.view;

import android.view.MotionEvent;
import android.view.View;

class BankCardEditTextTouchConsumer implements View.OnTouchListener {
	final BankCardEditText editText;

	BankCardEditTextTouchConsumer(BankCardEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int originInputType = this.editText.editText.getInputType();
		this.editText.editText.setInputType(originInputType);
		return true;
	}
}

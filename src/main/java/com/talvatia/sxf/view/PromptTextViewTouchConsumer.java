/*
 * Swallows touches on the inner editText. Returning true marks every event handled, so the view's
 * own onTouchEvent is not run for it.
 */
package com.talvatia.sxf.view;

import android.view.MotionEvent;
import android.view.View;

class PromptTextViewTouchConsumer implements View.OnTouchListener {
	final PromptTextView textView;

	PromptTextViewTouchConsumer(PromptTextView textView) {
		this.textView = textView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int originInputType = this.textView.editText.getInputType();
		this.textView.editText.setInputType(originInputType);
		return true;
	}
}

/*
 * Answers each touch by writing the inner edit text's input type back unchanged. Returning true
 * consumes the event, so the touched view's own touch handling does not run.
 */
package com.talvatia.sxf.view;

import android.view.MotionEvent;
import android.view.View;

class InputTypeRestoreTouchListener implements View.OnTouchListener {

    final PromptAutoEditText editText;

    InputTypeRestoreTouchListener(PromptAutoEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int currentInputType = editText.editText.getInputType();
        editText.editText.setInputType(currentInputType);
        return true;
    }
}

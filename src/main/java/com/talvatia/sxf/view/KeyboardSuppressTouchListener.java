/*
 * Passes each touch to the inner edit text while its input type is TYPE_NULL, then restores the
 * saved type. The touch still moves the cursor, but without opening the soft keyboard.
 */
package com.talvatia.sxf.view;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

class KeyboardSuppressTouchListener implements View.OnTouchListener {

    final PromptAutoEditText editText;

    KeyboardSuppressTouchListener(PromptAutoEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int currentInputType = editText.editText.getInputType();
        editText.editText.setInputType(InputType.TYPE_NULL);
        editText.editText.onTouchEvent(motionEvent);
        editText.editText.setInputType(currentInputType);

        return true;
    }
}

/*
 * Hides the soft keyboard when the editor action id is IME_NULL, using the prompt view's window
 * token. Returning false lets the field still handle the action as usual.
 */
package com.talvatia.sxf.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talvatia.sxf.SuiXinFuApplication;

class HideKeyboardOnDoneListener implements TextView.OnEditorActionListener {
    final PromptAutoEditText editText;

    HideKeyboardOnDoneListener(PromptAutoEditText editText) {
        this.editText=editText;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == EditorInfo.IME_NULL)
            SuiXinFuApplication.getInputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);

        return false;
    }
}

/*
 * Accepts every edit as offered: filter returns the source unchanged, so whatever is typed or
 * pasted is inserted as is.
 */
package com.talvatia.sxf.view;

import android.text.InputFilter;
import android.text.Spanned;

class PassThroughInputFilter implements InputFilter {

    final PromptAutoEditText editText;

    PassThroughInputFilter(PromptAutoEditText editText) {
        this.editText = editText;
    }

    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        return source;
    }

}

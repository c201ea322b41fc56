/*
 * Cancels any edit offered to the field: a non-empty insertion becomes empty, and a deletion
 * returns the removed range so it stays.
 */
package com.talvatia.sxf.view;

import android.text.InputFilter;
import android.text.Spanned;

class AutoInputFilter implements InputFilter {

    final PromptAutoEditText editText;

    AutoInputFilter(PromptAutoEditText editText) {
        this.editText = editText;
    }


    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        CharSequence filtered;
        // An empty source is a deletion, and handing back dest's replaced characters keeps them.
        if (source.length() < 1)
            filtered = dest.subSequence(dstart, dend);
        else
            filtered = "";
        return filtered;
    }
}

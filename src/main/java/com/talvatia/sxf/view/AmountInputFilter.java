/*
 * Cancels any edit offered to the amount field: typed or pasted text is dropped and deleted text
 * is put back.
 */
package com.talvatia.sxf.view;

import android.text.InputFilter;
import android.text.Spanned;

class AmountInputFilter implements InputFilter {

    final PromptAmountEditText editText;

    AmountInputFilter(PromptAmountEditText editText) {
        this.editText = editText;
    }

    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        CharSequence filtered;
        // An empty source marks a deletion, so returning dest's replaced range keeps those
        // characters in place.
        if (source.length() < 1)
            filtered = dest.subSequence(dstart, dend);
        else
            filtered = "";
        return filtered;
    }
}

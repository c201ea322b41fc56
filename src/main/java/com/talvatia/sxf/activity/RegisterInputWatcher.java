/*
 * Filters what is typed into a registration field. Only single-byte characters survive, and the
 * last character must be a digit, except at lengths 15 and 18 where a letter is also accepted.
 */
package com.talvatia.sxf.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvatia.sxf.util.LogUtils;

class RegisterInputWatcher implements TextWatcher {


    final UserRegisterActivity activity;

    RegisterInputWatcher(UserRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String charAt = s.toString();
        int length = charAt.length();
        LogUtils.info("length", "length=" + length);
        // When the default-charset byte length differs from the char count, for example with a
        // Chinese character in UTF-8, the last character is removed.
        if (s.toString().getBytes().length != s.length()) {
            s.delete(charAt.length() - 1, charAt.length());
        }
        try {
            // Reads the last char of the text as it was before any deletion above; on an empty
            // field substring throws, and the empty catch absorbs it.
            String word = charAt.substring(charAt.length() - 1, charAt.length());
            char[] cs = word.toCharArray();
            // at length 15 or 18 letters are allowed as well, otherwise only digits
            if (length == 15 || length == 18) {
                // 48–57, 65–90 and 97–122 are the ASCII ranges of 0–9, A–Z and a–z, so typing X as
                // the 18th char keeps it, while typing it as the 5th removes it.
                if ((cs[0] < 48 || cs[0] > 57) && (cs[0] < 65 || cs[0] > 90) && (cs[0] < 97 || cs[0] > 122)) {
                    s.delete(charAt.length() - 1, charAt.length());
                }
            } else {
                if (cs[0] < 48 || cs[0] > 57) {
                    s.delete(charAt.length() - 1, charAt.length());
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}

/*
 * Reformats the card number field after each edit. It keeps the raw number in editText.text and
 * the last shown length in errorCount. Text longer than errorCount is treated as an insertion, and
 * anything else as a deletion. Each pass rebuilds the grouped text with
 * InputValidator.formatCardGrouping, picks a cursor position and writes the result back with this
 * watcher detached, so setText does not re-enter it.
 */
package com.talvatia.sxf.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.talvatia.sxf.util.InputValidator;

class CardNumberTextWatcher implements TextWatcher {

    final PromptCardEditText editText;
    int cursorPosition;

    CardNumberTextWatcher(PromptCardEditText editText) {
        cursorPosition = 0;
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean invalidCharactersFlag;
        StringBuffer text = new StringBuffer();
        cursorPosition = 0;
        int cursor = editText.editText.getSelectionStart();
        String temp = editText.editText.getText().toString();
        int length = editText.editText.getText().toString().length();

        // errorCount holds the length written by the previous pass, so comparing against it tells
        // typing from deleting.
        invalidCharactersFlag = (s.length() > editText.errorCount)?(s.length() < 1 ? false : true ):false;
        if (invalidCharactersFlag) { //输入
            if (s.length() > 0&cursor!=-1) {
                try{
                    if(cursor<length){ //非最后一个位置输入
                        StringBuffer buf = new StringBuffer();
                        // The prefix up to and including the new character sets the cursor: its
                        // grouped length puts the cursor just after that character once the spaces
                        // shift.
                        buf.append(temp.substring(0, cursor-1));
                        buf.append(s.charAt(cursor-1));
                        cursorPosition = InputValidator.formatCardGrouping(buf.toString()).length();
                        buf.append(temp.substring(cursor, length));
                        editText.text = buf.toString();
                        text.append(InputValidator.formatCardGrouping(editText.text));
                    }else{
                        // Insert at the end: the raw text is the field without its spaces, so every new
                        // character is kept, and the cursor goes to the end of the formatted text.
                        editText.text = temp.replace(" ", "");
                        text.append(InputValidator.formatCardGrouping(editText.text));
                        cursorPosition = text.length();
                    }
                }catch (Exception e){
                    // A cursor of 0 makes substring(0, -1) throw. The field is then kept as typed,
                    // its spaces are stripped for the raw text and the cursor stays where it was.
                    editText.text = temp.replace(" ", "");
                    text.setLength(0);
                    text.append(temp);
                    cursorPosition = cursor;
                    e.printStackTrace();
                }
            }
        }else{ //删除
            // A backspace at the end leaves the selection one short of the previous length. With
            // "1234 5678" (9 characters) the cursor ends at 8, so the last raw character is
            // dropped.
            if(editText.editText.getSelectionEnd()+1 == editText.errorCount){ // 删除最后一个字符
                if (editText.text.length() > 0) {
                    editText.text = editText.text.substring(0,editText.text.length() - 1);
                    text.append(InputValidator.formatCardGrouping(editText.text).trim());
                    cursorPosition = text.length();
                }
            }else{
                if (editText.text.length() > 0) {
                    StringBuffer buf = new StringBuffer();
                    editText.text = editText.text.replace(" ","").trim();

                    buf.append(temp.substring(0, editText.editText.getSelectionEnd()));
                    // For a deletion elsewhere, the raw text becomes the field's current text and
                    // the cursor stays where the deletion left it.
                    cursorPosition = editText.editText.getSelectionEnd();

                    buf.append(temp.substring(editText.editText.getSelectionEnd(), length));
                    editText.text = buf.toString();
                    text.append(InputValidator.formatCardGrouping(editText.text).trim());
                }
            }
        }
        editText.editText.removeTextChangedListener(editText.textWatcher);
        editText.editText.setText(text.toString());
        // Stores the new length for the next pass's growth test.
        editText.errorCount = text.length();
        editText.editText.setSelection(cursorPosition);
        editText.editText.addTextChangedListener(editText.textWatcher);
    }

}

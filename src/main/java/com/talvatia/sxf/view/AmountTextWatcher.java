/*
 * Keeps the amount field showing the digits in amountText as a yuan figure with two decimals, for
 * example "123" as "¥1.23". If the text has grown past the current display, the new characters
 * count as typed digits and are added to amountText. Any other change drops the last digit. The
 * display is then rebuilt from amountText and written back with this watcher detached, so the
 * rewrite does not start another pass.
 */
package com.talvatia.sxf.view;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {

    final PromptAmountEditText editText;

    AmountTextWatcher(PromptAmountEditText editText) {
        this.editText = editText;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {}

    /*
     * (non-Javadoc)
     *
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    public void afterTextChanged(Editable s) {
        String single = null;
        boolean invalidCharactersFlag;

        // The display is at least five characters ("¥0.00"), and otherwise amountText's length
        // plus two, so a longer text means an insertion. With amountText "12" shown as "¥0.12",
        // typing a digit gives length 6, which is more than 4, so the flag is true.
        invalidCharactersFlag = (s.length() > editText.amountText.length()+2)?(s.length() < 5 ? false : true ):false;

        int cursor;

        // These are the texts produced by typing 0 into an empty "¥0.00" at the end, after the
        // sign or before it. A leading zero is refused and amountText stays unchanged.
        if (s.toString().equals("¥0.000") || s.toString().equals("¥00.00") || s.toString().equals("0¥0.00")) {
            single = "¥0.00";
        }else{
            if (invalidCharactersFlag) {
                cursor = editText.editText.getSelectionStart();
                if (s.length() > 0&cursor!=-1) {
                    try{
                        // Appends what was inserted left of the cursor (one key or a pasted run).
                        // A range before 0 throws and amountText is left as it was.
                        int added = s.length() - Math.max(5, editText.amountText.length() + 2);
                        editText.amountText = editText.amountText + s.subSequence(cursor - added, cursor);
                    }catch (Exception e){
                        editText.amountText = editText.amountText + "" ;
                        e.printStackTrace();
                    }
                }

                // The last two digits become the decimals: "123" gives "¥1.23", and "5" gives
                // "¥0.05" in the branches below.
                if(editText.amountText.length() > 2){
                    single = "¥"+ editText.amountText.substring(0, editText.amountText.length() - 2);
                    single += "."+editText.amountText.substring(editText.amountText.length() - 2, editText.amountText.length());
                }else if(editText.amountText.length() == 2){
                    single = "¥"+"0.";
                    single += editText.amountText;
                }else if(editText.amountText.length() == 1){
                    single = "¥"+"0.0";
                    single += editText.amountText;
                }else{
                    single = "¥"+"0.00";
                }
            }else{
                if (editText.amountText.length() > 0) {

                    // A deletion anywhere in the field removes the last digit, so "123" becomes
                    // "12", shown as "¥0.12".
                    editText.amountText = editText.amountText.substring(0,
                            editText.amountText.length() - 1);

                    if(editText.amountText.length() > 2){
                        single = "¥"+ editText.amountText.substring(0, editText.amountText.length() - 2);
                        single += "."+editText.amountText.substring(editText.amountText.length() - 2, editText.amountText.length());
                    }else if(editText.amountText.length() == 2){
                        single = "¥"+"0.";
                        single += editText.amountText;
                    }else if(editText.amountText.length() == 1){
                        single = "¥"+"0.0";
                        single += editText.amountText;
                    }else{
                        single = "¥"+"0.00";
                    }

                } else {
                    single = "¥"+"0.00";
                }
            }
        }

        // Detaching first stops setText from calling this method again; the cursor then goes to
        // the end.
        editText.editText.removeTextChangedListener(editText.textWatcher);
        editText.editText.setText(single);
        editText.editText.setSelection(single.length());
        editText.editText.addTextChangedListener(editText.textWatcher);
    }
}

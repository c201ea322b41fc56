/*
 * Focus listener for the card number field: on losing focus, trimmed input of 16 to 19 characters
 * refreshes the bank view, and isBankWithName is cleared on every focus loss.
 */
package com.talvatia.sxf.activity;

import android.view.View;

class CardNoFocusListener implements View.OnFocusChangeListener {

	final CreditCardBackActivity activity;
	
	CardNoFocusListener(CreditCardBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean gainFocus) {
		if (!gainFocus) {
			String pan = activity.creditCardInput.getText().toString().trim();
			if (pan.length() >= 16 && pan.length() <= 19) {
				activity.updateBankView(pan);
			}
			
			activity.isBankWithName = false;
		}
	}
	
}

package com.talvatia.sxf.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the "multiple" field of a bet list and recomputes the amount once it holds a number.
 * An empty field leaves the last amount; checkAndPay asks for a multiple then.
 */
class MultipleTextWatcher implements TextWatcher {

	final LotteryOrderBaseActivity activity;

	MultipleTextWatcher(LotteryOrderBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			activity.refreshAmount();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

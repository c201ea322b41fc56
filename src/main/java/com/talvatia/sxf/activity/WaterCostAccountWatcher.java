package com.talvatia.sxf.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the payment account. A changed account makes the last bill query void, so the prepay
 * rows it opened are hidden again until the next query.
 */
class WaterCostAccountWatcher implements TextWatcher {

	final WaterCostActivity activity;

	WaterCostAccountWatcher(WaterCostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		WaterCostActivity.updatePrepayVisible(activity, false);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}

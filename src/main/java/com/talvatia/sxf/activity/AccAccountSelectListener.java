/*
 * Copies the bank name and bank code at the selected index into the activity's tempText and
 * transCode; an out-of-range index changes nothing.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.view.IndexSelectedListener;

class AccAccountSelectListener implements IndexSelectedListener {
	final TalvatiaAccReflectActivity activity;

	AccAccountSelectListener (TalvatiaAccReflectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int index) {
		if (activity.bankNames.size() > index) {
			activity.tempText = activity.bankNames.get(index).toString();
			activity.transCode = activity.bankCodeOf(index);
		}
	}
}

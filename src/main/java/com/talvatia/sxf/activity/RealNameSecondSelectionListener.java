/*
 * Stores the bank code for the bank chosen in RealNameActivity's second selector; an index not
 * below bankNames' size is ignored.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.view.IndexSelectedListener;

class RealNameSecondSelectionListener implements IndexSelectedListener {
    final RealNameActivity activity;

    RealNameSecondSelectionListener(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (activity.bankNames.size() > index) {
            activity.bankCode = activity.bankCode(index);
        }
    }
}

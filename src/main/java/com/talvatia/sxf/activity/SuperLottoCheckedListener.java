/*
 * Checked-change listener for LotterySuperLotto balls; it forwards each change to onBallChecked
 * with true as the third argument, where SuperLottoUncheckedListener passes false.
 */
package com.talvatia.sxf.activity;

import android.widget.CompoundButton;

class SuperLottoCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final LotterySuperLotto activity;

    SuperLottoCheckedListener(LotterySuperLotto activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.onBallChecked(compoundButton, isChecked, true);
    }
}

/*
 * Same forwarding as SuperLottoCheckedListener but with false as onBallChecked's third argument,
 * so that method can tell which listener reported the change.
 */
package com.talvatia.sxf.activity;

import android.widget.CompoundButton;

class SuperLottoUncheckedListener implements CompoundButton.OnCheckedChangeListener {
    final LotterySuperLotto activity;

    SuperLottoUncheckedListener(LotterySuperLotto activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.onBallChecked(compoundButton, isChecked, false);
    }
}

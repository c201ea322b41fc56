/*
 * Each instance carries a fixed index chosen at construction. It forwards every check-state change
 * of its button to the activity's onBoxChecked together with that index.
 */
package com.talvatia.sxf.activity;

import android.widget.CompoundButton;

class FuCai3dCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final int index;

    final LotteryFuCai3dActivity activity;

    FuCai3dCheckListener(final LotteryFuCai3dActivity streamCore, final int index) {
        activity = streamCore;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onBoxChecked(buttonView, isChecked, index);
    }
}

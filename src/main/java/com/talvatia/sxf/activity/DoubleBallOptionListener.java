/*
 * Forwards every check-state change of the buttons it is attached to onto the activity's
 * onBlueBallToggled, passing the button and new state through unchanged.
 */
package com.talvatia.sxf.activity;

import android.widget.CompoundButton;

class DoubleBallOptionListener implements CompoundButton.OnCheckedChangeListener {
    final LotteryDoubleBallActivity activity;

    DoubleBallOptionListener(final LotteryDoubleBallActivity streamCore) {
        activity = streamCore;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onBlueBallToggled(buttonView, isChecked);
    }
}

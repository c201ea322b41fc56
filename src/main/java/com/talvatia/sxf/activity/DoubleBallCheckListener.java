/*
 * Forwards every check-state change of the buttons it is attached to onto the activity's
 * onRedBallToggled, passing the button and new state through unchanged.
 */
package com.talvatia.sxf.activity;

import android.widget.CompoundButton;

class DoubleBallCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LotteryDoubleBallActivity activity;

    DoubleBallCheckListener(final LotteryDoubleBallActivity streamCore) {
        activity = streamCore;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onRedBallToggled(buttonView, isChecked);
    }
}

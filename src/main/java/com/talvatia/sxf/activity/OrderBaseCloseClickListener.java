/*
 * Click handler that asks the activity to schedule a recheck and then finishes it, so the
 * scheduling call runs while the activity is still alive.
 */
package com.talvatia.sxf.activity;

import android.view.View;

class OrderBaseCloseClickListener implements View.OnClickListener {
    final LotteryOrderBaseActivity activity;

    OrderBaseCloseClickListener(final LotteryOrderBaseActivity streamCore) {
        activity = streamCore;
    }

    @Override
    public void onClick(View view) {
        activity.scheduleRecheck();
        activity.finish();
    }
}

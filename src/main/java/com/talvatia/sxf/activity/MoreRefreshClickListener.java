/*
 * Click handler whose only action is to dismiss the message dialog held by the activity's
 * dialogHelper.
 */
package com.talvatia.sxf.activity;

import android.view.View;

class MoreRefreshClickListener implements View.OnClickListener {
    final LotteryMoreActivity activity;

    MoreRefreshClickListener(final LotteryMoreActivity streamCore) {
        activity = streamCore;
    }

    @Override
    public void onClick(View v) {
        activity.dialogHelper.dismissMessage();
    }
}

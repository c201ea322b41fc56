/*
 * Click handler that dismisses the message dialog of the helper passed at construction. It keeps a
 * reference to the activity but never calls it.
 */
package com.talvatia.sxf.activity;

import android.view.View;

import com.talvatia.sxf.dialog.MessageDialogHelper;

class OrderBaseSubmitClickListener implements View.OnClickListener {
    final MessageDialogHelper presenter;

    final LotteryOrderBaseActivity activity;

    OrderBaseSubmitClickListener(final LotteryOrderBaseActivity streamCore, final MessageDialogHelper presenter) {
        activity = streamCore;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.dismissMessage();
    }
}

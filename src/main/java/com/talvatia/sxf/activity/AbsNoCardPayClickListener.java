/*
 * Click handler for a message dialog button. It starts the payment flow through the activity's
 * static launchPayment, then dismisses the dialog held by the helper given at construction.
 */
package com.talvatia.sxf.activity;

import android.view.View;

import com.talvatia.sxf.dialog.MessageDialogHelper;

class AbsNoCardPayClickListener implements View.OnClickListener {
    private final MessageDialogHelper presenter;

    final AbsNoCardPayActivity activity;

    AbsNoCardPayClickListener(AbsNoCardPayActivity streamCore, final MessageDialogHelper presenter) {
        activity = streamCore;
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        AbsNoCardPayActivity.launchPayment(this.activity);
        presenter.dismissMessage();
    }
}

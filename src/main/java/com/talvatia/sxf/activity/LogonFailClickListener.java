/*
 * Positive button of the login-failure dialog. It dismisses the message and moves focus back to
 * the account field through the LogonResultListener's activity.
 */
package com.talvatia.sxf.activity;

import android.view.View;

class LogonFailClickListener implements android.view.View.OnClickListener {

    final LogonResultListener logonListener;

    LogonFailClickListener(LogonResultListener logonListener) {
        this.logonListener = logonListener;
    }

    @Override
    public void onClick(View v) {
        this.logonListener.activity.messageDialog.dismissMessage();
        this.logonListener.activity.accountEdit.requestFocus();
    }
}

/*
 * Click handler that dismisses the message dialog passed in at construction, while the activity
 * stays open.
 */
package com.talvatia.sxf.activity;

import android.view.View;

import com.talvatia.sxf.dialog.MessageDialogHelper;

class CloseDialogClickListener implements android.view.View.OnClickListener {

    final UserManagerActivity activity;
    final MessageDialogHelper dialog;

    CloseDialogClickListener(UserManagerActivity activity, MessageDialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissMessage();
    }
}

/*
 * Click handler that dismisses the given dialog and then starts RealNameActivity; unlike the bind
 * flows, the manager activity is not finished.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.view.View;

import com.talvatia.sxf.dialog.MessageDialogHelper;

class RealNameClickListener implements android.view.View.OnClickListener {

    final UserManagerActivity activity;
    final MessageDialogHelper dialog;

    RealNameClickListener(UserManagerActivity activity, MessageDialogHelper dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissMessage();
        Intent intent = new Intent(activity, RealNameActivity.class);
        activity.startActivity(intent);
    }
}

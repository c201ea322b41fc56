/*
 * Completion hook for UserLogonActivity that closes the progress dialog and opens
 * DialogMessageActivity for a result under request code 1000.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;

import com.talvatia.sxf.ResultCallback;

class OpenMessageDialogListener implements ResultCallback {

    final UserLogonActivity activity;

    OpenMessageDialogListener(UserLogonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        this.activity.progressDialog.cancel();

        Intent intent = new Intent(this.activity, DialogMessageActivity.class);
        this.activity.startActivityForResult(intent, 1000);
    }
}

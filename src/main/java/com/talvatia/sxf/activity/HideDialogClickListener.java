/*
 * Click handler that dismisses the activity's own dialogHelper, unlike the handlers that receive a
 * dialog instance.
 */
package com.talvatia.sxf.activity;

import android.view.View;

class HideDialogClickListener implements View.OnClickListener {


    final AbstractActivity activity;

    HideDialogClickListener(AbstractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dialogHelper.dismissMessage();
    }
}

/*
 * Close button handler: dismisses the activity's message dialog first, then finishes
 * MerchantQueryActivity.
 */
package com.talvatia.sxf.activity;

import android.view.View;

class MerchantQueryCloseListener implements View.OnClickListener {
    final MerchantQueryActivity activity;

    MerchantQueryCloseListener(MerchantQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismissMessage();
        activity.finish();
    }
}

/*
 * Click handler that shows QuickPayBindCardActivity's datePickerDialog, which must already be
 * created when the click arrives.
 */
package com.talvatia.sxf.activity;

import android.view.View;

class QuickPayBindCardClickListener implements View.OnClickListener {
    final QuickPayBindCardActivity activity;

    QuickPayBindCardClickListener(QuickPayBindCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.datePickerDialog.show();
    }
}

/*
 * Click handler that opens ExplainActivity from an AbstractActivity, but only when the activity's
 * network check passes and the shared static businessCode is non-null; otherwise the click does
 * nothing.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.view.View;

class AbstractActivityExplainClickListener implements View.OnClickListener {
    final AbstractActivity activity;

    AbstractActivityExplainClickListener(AbstractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.checkNetwork() && AbstractActivity.businessCode != null) {
            Intent intent = new Intent(activity, ExplainActivity.class);
            activity.startActivityReorder(intent);
        }
    }
}

/*
 * Click handler that dismisses the activity's dialog and opens the system wireless settings screen
 * via startActivityReorder, without finishing the current activity.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.view.View;

class WirelessSettingsClickListener implements android.view.View.OnClickListener {


    final AbstractActivity activity;

    WirelessSettingsClickListener(AbstractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.dialogHelper.dismissMessage();
        Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        this.activity.startActivityReorder(intent);
    }
}

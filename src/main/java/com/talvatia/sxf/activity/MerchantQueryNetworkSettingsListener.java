/*
 * Click handler that opens the system wireless settings screen through MerchantQueryActivity's
 * startActivityDirect helper, leaving the query activity open.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class MerchantQueryNetworkSettingsListener implements View.OnClickListener {
    final MerchantQueryActivity activity;

    MerchantQueryNetworkSettingsListener(MerchantQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent1 = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivityDirect(intent1);
    }
}

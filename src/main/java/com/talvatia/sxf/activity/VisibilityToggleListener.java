/*
 * Shows AirFlightInfoActivity's mail address layout while the checkbox is checked. When unchecked
 * it removes the layout with GONE, so the hidden layout takes no space.
 */
package com.talvatia.sxf.activity;

import android.view.View;
import android.widget.CompoundButton;

class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {


    final AirFlightInfoActivity activity;

    VisibilityToggleListener(AirFlightInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.activity.mailAddressLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.mailAddressLayout.setVisibility(View.GONE);
        }
    }
}

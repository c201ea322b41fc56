/*
 * Opens AirContactListActivity whenever the watched view gains focus. It passes the flight-info
 * activity's contacts, customer info and current contact so the list can be shown and a choice
 * returned.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.view.View;

class ContactListFocusListener implements View.OnFocusChangeListener {


    final AirFlightInfoActivity activity;

    ContactListFocusListener(AirFlightInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Intent intent = new Intent(this.activity, AirContactListActivity.class);
            intent.putExtra("AllContactMan", this.activity.contacts);
            intent.putExtra("aci", this.activity.customerInfo);
            intent.putExtra("contactMan", this.activity.contactMan);
            // Request code 0; losing focus does nothing.
            this.activity.startActivityForResult(intent, 0);
        }
    }
}

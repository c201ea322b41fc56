/*
 * Opens AirPassengerListActivity each time the watched view gains focus. It passes customer info,
 * the chosen passengers and the full passenger list, and the reply returns with request code 0,
 * the same code the contact list uses.
 */
package com.talvatia.sxf.activity;

import android.content.Intent;
import android.view.View;

class PassengerListFocusListener implements View.OnFocusChangeListener {

    final AirFlightInfoActivity activity;

    PassengerListFocusListener(AirFlightInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Intent intent = new Intent(this.activity, AirPassengerListActivity.class);
            intent.putExtra("aci", this.activity.customerInfo);
            intent.putExtra("cpassengerInfos", this.activity.passengers);
            intent.putExtra("AllPassengers", this.activity.allPassengers);
            this.activity.startActivityForResult(intent, 0);
        }
    }
}

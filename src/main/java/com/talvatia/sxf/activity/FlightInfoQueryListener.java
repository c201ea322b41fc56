/*
 * Stores the customer-info query result on AirFlightInfoActivity. Only a non-null result with code
 * "000000" is kept and clears allInfoFlag; any failure cancels the loading dialog and sets
 * allInfoFlag.
 */
package com.talvatia.sxf.activity;

import com.talvatia.sxf.model.ListResult;
import com.talvatia.sxf.request.ContactInfoCallback;

class FlightInfoQueryListener implements ContactInfoCallback {

    final AirFlightInfoActivity activity;

    FlightInfoQueryListener(AirFlightInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContactInfo(boolean success, ListResult userInfoModel) {
        if (success) {
            if (userInfoModel != null
                    && userInfoModel.getCode().equals("000000")) {
                // The loading dialog stays open on this success path.
                this.activity.customerInfo = userInfoModel;
                this.activity.allInfoFlag = false;
            } else {
                this.activity.loadingDialog.cancel();
                this.activity.allInfoFlag = true;
            }

        } else {
            this.activity.loadingDialog.cancel();
            this.activity.allInfoFlag = true;
        }
    }
}

/*
 * Handles the flight-list reply for AirFlightPlanesActivity. A non-null result with code "000000"
 * replaces the flights list, sorts it, and updates the date and count labels. Every other outcome
 * closes the loading dialog and shows a quit dialog with an error text.
 */
package com.talvatia.sxf.activity;

import android.os.Bundle;

import com.talvatia.sxf.model.ListResult;
import com.talvatia.sxf.request.FlightListCallback;

class FlightPlanesQueryListener implements FlightListCallback {


    final AirFlightPlanesActivity activity;

    FlightPlanesQueryListener(AirFlightPlanesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlightList(boolean success, ListResult queryResult) {
        if (success) {
            if (queryResult != null
                    && queryResult.getCode().equals("000000")) {
                Bundle data = new Bundle();
                // Cleared before addAll, so a repeated query replaces the list rather than
                // appending to it.
                this.activity.flights.clear();
                this.activity.flights.addAll(queryResult.getItems());
                this.activity.sortFlights(1, 1);
                this.activity.dateView.setText(this.activity.goDate);
                // With 12 flights this reads 共12条.
                this.activity.countView.setText("共" + this.activity.flights.size() + "条");
                this.activity.loadingDialog5.cancel();
            } else {
                this.activity.loadingDialog5.cancel();
                String showErrorInfo = queryResult == null ? "系统异常未获取到查询结果请重试"
                        : queryResult.getMessage();
                // A message that is the literal string "null" is replaced with a no-flights text.
                if (showErrorInfo.equals("null")) {
                    showErrorInfo = "未查询到航班";
                }
                this.activity.loadingDialog5.cancel();
                this.activity.toaster.showQuitDialog(showErrorInfo, "确认");
            }
        } else {
            this.activity.loadingDialog5.cancel();
            this.activity.toaster.showQuitDialog("系统异常未获取到查询结果请重试", "确认");
        }
    }
}

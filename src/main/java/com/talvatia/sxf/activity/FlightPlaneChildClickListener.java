/*
 * Handles a tap on a passenger row of the flight list. It looks up the flight by group position
 * and the passenger by child position in that flight's passengers, then opens flight info for the
 * pair.
 */
package com.talvatia.sxf.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.talvatia.sxf.model.PaymentDetailModel;
import com.talvatia.sxf.model.ProductInfoModel;

class FlightPlaneChildClickListener implements android.widget.ExpandableListView.OnChildClickListener {


    final AirFlightPlanesActivity activity;

    FlightPlaneChildClickListener(AirFlightPlanesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        // Group positions past the end of flights are ignored, though the click is still reported
        // as handled by returning true.
        if (groupPosition < this.activity.flights.size()) {
            PaymentDetailModel flight = (PaymentDetailModel) this.activity.flights
                    .get(groupPosition);
            ProductInfoModel passenger = (ProductInfoModel) ((PaymentDetailModel) this.activity.flights.get(
                    groupPosition)).getPassengers()
                    .get(childPosition);
            this.activity.openFlightInfo(flight, passenger);
        }
        return true;
    }
}

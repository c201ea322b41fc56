/*
 * Keeps AirPassengerAdapter's selection in step with a row's check box. Checking adds the
 * idcard-to-name pair and marks the row key true; unchecking removes the pair and marks the key
 * false.
 */
package com.talvatia.sxf.adapter;

import android.widget.CompoundButton;

import com.talvatia.sxf.model.CompositeCodeKey;

import java.util.HashMap;

class PassengerCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final AirPassengerAdapter adapter;
  private final int position;
  private final CompositeCodeKey passenger;

  PassengerCheckedListener(AirPassengerAdapter adapter, int position, CompositeCodeKey passenger) {
    this.adapter = adapter;
    this.position = position;
    this.passenger = passenger;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      //check button
      try {
        // If idcard or name is missing, the exception is caught and neither map changes, while the
        // box remains checked.
        adapter.selectedPassengers.put(((String)((HashMap)adapter.passengers.get(position)).get("idcard")).toString(), ((String)((HashMap)adapter.passengers.get(position)).get("name")).toString());  
        adapter.checkedMap.put(passenger, true);
      }catch(Exception e) {
      }
    }else {
      //remove selected
      if (adapter.selectedPassengers.containsKey(((String)((HashMap)adapter.passengers.get(position)).get("idcard")).toString())) {
        adapter.selectedPassengers.remove(((String)((HashMap)adapter.passengers.get(position)).get("idcard")).toString());
        adapter.checkedMap.put(passenger, false);
        }
    }
  }

}

/*
 * Shows the adapter's delete options in a dialog when a passenger row is long pressed, handing the
 * row position and key to PassengerDeleteListener. Returning true consumes the press so the row's
 * click listener does not also run.
 */
package com.talvatia.sxf.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.talvatia.sxf.model.CompositeCodeKey;

class PassengerLongClickListener implements View.OnLongClickListener{
  final AirPassengerAdapter adapter;
  private final int position;
  private final CompositeCodeKey passenger;

  PassengerLongClickListener(AirPassengerAdapter adapter, int position, CompositeCodeKey passenger) {
    this.adapter = adapter;
    this.position = position;
    this.passenger = passenger;
  }  
  
  @Override
  public boolean onLongClick(View view) {
      AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
      builder.setTitle("操作提示");
      builder.setItems(adapter.deleteOptions, new PassengerDeleteListener(this, position, passenger));
      builder.show();
      return true;
  }  
  
}

/*
 * Opens AirAddContactActivity for the clicked contact with its fields as extras, started for a
 * result with request code 1 so the result comes back to the list activity.
 */
package com.talvatia.sxf.adapter;

import android.content.Intent;
import android.view.View;

import com.talvatia.sxf.activity.AirAddContactActivity;

import java.util.HashMap;

class EditContactClickListener implements View.OnClickListener {
  final AirContactListAdapter adapter;
  private final int position;

  EditContactClickListener(AirContactListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }


  public void onClick(View v) {
      Intent intent = new Intent();
      //set launched activity
      intent.setClass(adapter.activity, AirAddContactActivity.class);
      //set extra data
      intent.putExtra("flag_type", 1);  
      // Extra keys must match what AirAddContactActivity reads; a field absent from the record is
      // sent as a null extra.
      intent.putExtra("flag_name", ((String)((HashMap)adapter.contacts.get(position)).get("name")));          
      intent.putExtra("flag_phone", ((String)((HashMap)adapter.contacts.get(position)).get("phone")));          
      intent.putExtra("flag_email", ((String)((HashMap)adapter.contacts.get(position)).get("email")));          
      intent.putExtra("flag_other", ((String)((HashMap)adapter.contacts.get(position)).get("other")));          
      intent.putExtra("id", ((String)((HashMap)adapter.contacts.get(position)).get("id")));      
      //start activity
      adapter.activity.startActivityForResult(intent, 1);   
    }
  }

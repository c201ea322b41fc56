/*
 * Opens AirAddPassengerActivity for result with request code 1. The intent carries flag_type 1 and
 * the chosen passenger's "name", "idcard" and "id" values from its map. Before the launch, the map
 * itself is stored on the activity as editedPassenger.
 */
package com.talvatia.sxf.adapter;

import android.content.Intent;
import android.view.View;

import com.talvatia.sxf.activity.AirAddPassengerActivity;

import java.util.HashMap;
import java.util.Map;

class PassengerEditListener implements View.OnClickListener {

    final AirPassengerAdapter adapter;
    private final int position;

    PassengerEditListener(AirPassengerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity, AirAddPassengerActivity.class);
        intent.putExtra("flag_type", 1);
        // Each value is cast to String, so the map's entries must be strings or absent. An absent
        // value is put as a null extra.
        intent.putExtra("flag_name", (String) ((HashMap) adapter.passengers.get(position)).get("name"));
        intent.putExtra("flag_id_card", (String) ((HashMap) adapter.passengers.get(position)).get("idcard"));
        intent.putExtra("id", (String) ((HashMap) adapter.passengers.get(position)).get("id"));
        // A passenger added on this screen has no id yet, so the list finds it by this entry.
        adapter.activity.editedPassenger = (Map) adapter.passengers.get(position);
        // The result comes back to the adapter's activity under request code 1.
        adapter.activity.startActivityForResult(intent, 1);
    }
}

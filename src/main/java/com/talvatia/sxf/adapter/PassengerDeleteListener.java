/*
 * Dialog click handler that deletes the passenger at a given position from the adapter reached
 * through handler. It drops that passenger's idcard from selectedPassengers. If the entry has an
 * id, it calls apiClient.contactOperation with 5, an empty string and that id. It then removes the
 * entry from passengers and marks the given key false in checkedMap. The which argument is not
 * read, so the same steps run for whichever button this handler is attached to.
 */
package com.talvatia.sxf.adapter;

import android.content.DialogInterface;

import com.talvatia.sxf.model.CompositeCodeKey;

import java.util.HashMap;

class PassengerDeleteListener implements DialogInterface.OnClickListener {

    final PassengerLongClickListener handler;
    private final int position;
    private final CompositeCodeKey passenger;

    PassengerDeleteListener(PassengerLongClickListener handler, int position, CompositeCodeKey passenger) {
        this.handler = handler;
        this.position = position;
        this.passenger = passenger;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The entry must hold a String under "idcard"; a missing value throws NullPointerException
        // here. Both lookups read passengers at this position, so they must run before the removal
        // below shifts the list.
        if (handler.adapter.selectedPassengers.containsKey(((String) ((HashMap) handler.adapter.passengers.get(position)).get("idcard")).toString())) {
            handler.adapter.selectedPassengers.remove(((String) ((HashMap) handler.adapter.passengers.get(position)).get("idcard")).toString());
        }
        if (((HashMap) handler.adapter.passengers.get(position)).get("id") != null) {
            // This runs only for entries that carry an "id".
            handler.adapter.apiClient.contactOperation(5, "", ((String) ((HashMap) handler.adapter.passengers.get(position)).get("id")).toString());
        }
        // After this removal, later entries move down by one, so the position now points at the
        // next passenger.
        handler.adapter.passengers.remove(position);
        handler.adapter.notifyDataSetChanged();
        // The key is set to false rather than removed, so checkedMap keeps an entry for the
        // deleted passenger.
        handler.adapter.checkedMap.put(passenger, false);
        handler.adapter.notifyDataSetChanged();
    }
}

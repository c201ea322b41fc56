/*
 * Runs when the contact dialog's option is picked. It clears the adapter's selection if this row
 * was selected, calls apiClient.contactOperation for records that carry an id, then removes the
 * record and refreshes the list.
 */
package com.talvatia.sxf.adapter;

import android.content.DialogInterface;

import java.util.HashMap;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
  final DeleteLongClickListener owner;
  private final int position;

  DeleteConfirmListener(DeleteLongClickListener owner, int position) {
    this.owner = owner;
    this.position = position;
  }  
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only the selected position is compared; a later selectedPosition is not shifted down after
    // the removal.
    boolean selectedItem = (position == owner.adapter.selectedPosition);
    if (selectedItem) {
      //remove selected
      owner.adapter.selectedPosition = -1;
      owner.adapter.selectedContact = null;
    }
    if (null!= ((HashMap)owner.adapter.contacts.get(position)).get("id")) {
      owner.adapter.apiClient.contactOperation(3, "", ((String)((HashMap)owner.adapter.contacts.get(position)).get("id")).toString());
    }
     owner.adapter.contacts.remove(position);
     owner.adapter.notifyDataSetChanged();
    
  }  

}

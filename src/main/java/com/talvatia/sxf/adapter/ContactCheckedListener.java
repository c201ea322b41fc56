/*
 * Keeps AirContactListAdapter's single choice in step with its radio buttons. Checking one
 * unchecks the previously checked button and records this contact as selected; unchecking clears
 * the selection.
 */
package com.talvatia.sxf.adapter;

import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.talvatia.sxf.model.ContactInfoModel;

import java.util.Iterator;
import java.util.Map;

class ContactCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private final ContactInfoModel contact;
  final AirContactListAdapter adapter;

  ContactCheckedListener(AirContactListAdapter adapter, ContactInfoModel contact) {
    this.adapter = adapter;
    this.contact = contact;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      //un-select the selected buttons first
      if (adapter.checkedPosition != AdapterView.INVALID_POSITION) {
        // The old button is found by the position stored as its view id; if no view with that id
        // is found, neither the old button nor the map is cleared.
        RadioButton checked = (RadioButton)adapter.activity.findViewById(adapter.checkedPosition);
        if (null != checked) {
          // Unchecking the old button runs its own listener first, which nulls selectedContact and
          // resets selectedPosition before both are set again below.
          checked.setChecked(false);
          for (Iterator it = adapter.checkedMap.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            ContactInfoModel key = (ContactInfoModel)entry.getKey();
            adapter.checkedMap.put(key, false);
            }
          }
        }
        //select buttons 
        adapter.checkedPosition = buttonView.getId();  
        adapter.selectedPosition = buttonView.getId();
        adapter.selectedContact = this.contact;
        adapter.checkedMap.put(this.contact, true);
    }else {
      adapter.selectedPosition = AdapterView.INVALID_POSITION;
      adapter.selectedContact = null;
      adapter.checkedMap.put(this.contact, false);
    }
  }

}

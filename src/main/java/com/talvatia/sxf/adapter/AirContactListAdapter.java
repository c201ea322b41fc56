/*
 * Backs a single-choice contact list. Each row shows a shortened name and phone from a HashMap
 * record and has a radio button; a click opens editing and a long click opens a delete dialog.
 * checkedMap holds a ContactInfoModel per contact with its checked flag, and getView re-checks a
 * row when a true entry has the same email and phone. Each radio button's view id is set to its
 * row position, which ContactCheckedListener uses to find and clear the previous choice.
 */
package com.talvatia.sxf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.activity.AirContactListActivity;
import com.talvatia.sxf.model.ContactInfoModel;
import com.talvatia.sxf.request.FlightBookingRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AirContactListAdapter extends BaseAdapter{ 
  Context context;
  /**
   * Each element is a HashMap of String values under "id", "name", "phone", "email" and "other";
   * rows are addressed by index, so removing an element shifts every later position.
   */
  public ArrayList contacts; 
  HashMap checkedMap;
  FlightBookingRequest apiClient = new FlightBookingRequest();
  AirContactListActivity activity;
  
  /**
   * Keeps the first characters chars and appends three dots only when text is longer: "Alexander"
   * with 5 gives "Alexa...", while a five-char string comes back unchanged.
   */
  public String ellipsize(String text, int characters) {
    if (text.length() > characters) {
      return text.substring(0, characters) + "..."; //The String you are returning with "..." at the end.
    }

    return text;
        
  }

  public AirContactListAdapter(AirContactListActivity activity,Context context, ArrayList contacts) {
    this.context = context;
    this.contacts = contacts;
    this.activity = activity;
    checkedMap = new HashMap();
    for (Iterator i = contacts.iterator(); i.hasNext();) {
      HashMap m = (HashMap)i.next();
      //key <id,name,phone,...>
      ContactInfoModel model = new ContactInfoModel();
      model.setId((String)m.get("id"));      
      model.setName((String)m.get("name"));  
      model.setPhone((String)m.get("phone"));  
      model.setEmail((String)m.get("email"));  
      model.setOther((String)m.get("other"));  
      // Every contact starts unchecked; setCheckedMap later replaces this whole map.
      checkedMap.put(model,false);
      }
  }  
  
  public void setCheckedMap(HashMap map) {
    checkedMap = map;
  }  
  
 
  
  public int getCount() {
    return contacts.size();
  }

  public Object getItem(int position) {
    return contacts.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  /**
   * checkedPosition is the row whose button was last checked and survives an uncheck.
   * selectedPosition is reset to INVALID_POSITION by ContactCheckedListener on uncheck, so only
   * selectedPosition tells whether a choice is active.
   */
  int checkedPosition = AdapterView.INVALID_POSITION;
  public int selectedPosition = AdapterView.INVALID_POSITION;
  public ContactInfoModel selectedContact;

  public View getView(int position, View contentView, ViewGroup parent) {
    HashMap item = (HashMap)contacts.get(position);
    ContactInfoModel c = new ContactInfoModel();
    c.setId((String)item.get("id"));      
    c.setName((String)item.get("name"));  
    c.setPhone((String)item.get("phone"));  
    c.setEmail((String)item.get("email"));  
    c.setOther((String)item.get("other"));  
    // A new row is inflated on every call and contentView is not reused, so listeners and radio
    // state are rebound from scratch each time.
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.air_contact_list_item, null);
    
    TextView tv = (TextView)view.findViewById(R.id.name);
    tv.setText(ellipsize(((String)((HashMap)contacts.get(position)).get("name")).toString(),5 ));

    tv = (TextView)view.findViewById(R.id.phone);
    tv.setText(ellipsize(((String)((HashMap)contacts.get(position)).get("phone")).toString(),11 ));

    RadioButton checkBox = (RadioButton)view.findViewById(R.id.cbCheck);
    
    //long click as delete
    view.setOnLongClickListener(new DeleteLongClickListener(this, position));    
    
    //click to edit contact
    view.setOnClickListener(new EditContactClickListener(this, position));
    
    if ((null !=checkBox)) {
      // With the position as view id, the listener can later look this button up through
      // activity.findViewById.
      checkBox.setId(position);
      // Set before any setChecked call below, so checking the button here also runs the listener
      // and records this contact as selected.
      checkBox.setOnCheckedChangeListener(new ContactCheckedListener(this, c));
      if (checkedPosition == position) {
        checkBox.setChecked(true);
        selectedPosition = checkedPosition;
        }
      //check all HashMap  
      if (null !=checkedMap && null != checkBox) {
      for (Iterator it = checkedMap.entrySet().iterator(); it.hasNext();) {
        Map.Entry entry = (Map.Entry) it.next();
        ContactInfoModel key = (ContactInfoModel)entry.getKey();
        boolean ischecked = Boolean.parseBoolean(entry.getValue().toString());
        // Only email and phone are compared, not id; the scan stops at the first true match.
        if (ischecked && c.getEmail().equals(key.getEmail()) && c.getPhone().equals(key.getPhone())) {
          checkedMap.put(c, true);
          checkedPosition = checkBox.getId();
          selectedPosition = checkedPosition;
          checkBox.setChecked(true);
          break;
          }
        }         
      }
    }    
    
    if (position == getCount() -1) {
      view.setBackgroundResource(R.drawable.last_radius_item_bg_clickable);          
    }else {
      view.setBackgroundResource(R.drawable.middle_radius_item_bg_clickable);        
    }
    return view;
  }  
  
  
  
  
}

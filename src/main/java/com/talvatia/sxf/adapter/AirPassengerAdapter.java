/*
 * Backs a multi-select passenger list. Each row shows a name cut to three characters and the full
 * id card text from a HashMap record, with a check box. Checking a box stores the passenger's
 * idcard-to-name pair in selectedPassengers and marks its CompositeCodeKey in checkedMap. getView
 * re-checks a row when a true entry in checkedMap has the same item code and item name as the
 * row's key. Long pressing a row offers deletion and a click opens editing, both through listeners
 * that keep this adapter and the row position.
 */
package com.talvatia.sxf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.activity.AirPassengerListActivity;
import com.talvatia.sxf.model.CompositeCodeKey;
import com.talvatia.sxf.request.FlightBookingRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AirPassengerAdapter extends BaseAdapter{ 
  Context context;
  public ArrayList passengers; 
  /**
   * Maps idcard text to name for every checked passenger; PassengerCheckedListener adds and
   * removes the pairs.
   */
  public HashMap selectedPassengers;
  
  
  HashMap checkedMap;
  AirPassengerListActivity activity;
  /**
   * The option list shown in the long-press dialog built by PassengerLongClickListener.
   */
  String[] deleteOptions = new String[] { "删除" };
  
  FlightBookingRequest apiClient = new FlightBookingRequest();

  public AirPassengerAdapter(AirPassengerListActivity activity,Context context, ArrayList passengers) {
    this.context = context;
    this.passengers = passengers;
    this.activity = activity;
    selectedPassengers = new HashMap();
    checkedMap = new HashMap();
    for (Iterator i = passengers.iterator(); i.hasNext();) {
      HashMap m = (HashMap)i.next();
      CompositeCodeKey key = new CompositeCodeKey();
      key.setGroupCode((String)m.get("id"));
      key.setItemCode("name");
      key.setItemName("idcard");
      // All seeded entries are false, so none of them checks a row until a listener or
      // setCheckedMap marks one true.
      checkedMap.put(key,false);
      }
  }  
  
  /**
   * Same truncation rule as the contact list: a five-character name with 3 becomes its first three
   * characters plus "...".
   */
  public String ellipsize(String text, int characters) {
    if (text.length() > characters) {
      return text.substring(0, characters) + "..."; //The String you are returning with "..." at the end.
    }
    return text;
  }
  
  public void setCheckedMap(HashMap map) {
    checkedMap = map;
  }  
  
  public int getCount() {
    return passengers.size();
  }

  public Object getItem(int position) {
    return passengers.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View contentView, ViewGroup parent) {
    HashMap item = (HashMap)passengers.get(position);
    // The row key carries only name and idcard, which are the two fields the matching loop below
    // compares.
    CompositeCodeKey passengerKey = new CompositeCodeKey();
    passengerKey.setItemCode((String)item.get("name"));
    passengerKey.setItemName((String)item.get("idcard"));
    
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.air_passenger_list_item, null);

    TextView tv = (TextView)view.findViewById(R.id.name);
    tv.setText(ellipsize( ((String)((HashMap)passengers.get(position)).get("name")).toString(), 3));

    tv = (TextView)view.findViewById(R.id.idcard);
    tv.setText(((String)((HashMap)passengers.get(position)).get("idcard")).toString());

    CheckBox checkBox = (CheckBox)view.findViewById(R.id.cbCheck);
    if (null !=checkBox) {
      // Attached before the re-check loop, so setChecked(true) there fires the listener and adds
      // this passenger to selectedPassengers again.
      checkBox.setOnCheckedChangeListener(new PassengerCheckedListener(this, position, passengerKey));
    }    

    //如果返回 选择页面,check the selected passengers
    if (null !=checkedMap && null != checkBox) {
    for (Iterator it = checkedMap.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      CompositeCodeKey key = (CompositeCodeKey)entry.getKey();
      boolean ischecked = Boolean.parseBoolean(entry.getValue().toString());
      // A match needs equal idcard and name; the entry is written back as true under its existing
      // key and the scan ends at the first match.
      if (ischecked && passengerKey.getItemName().equals(key.getItemName()) &&passengerKey.getItemCode().equals(key.getItemCode())) {
        checkedMap.put(key, true);
        checkBox.setChecked(true);
        break;
        }
      }         
    }    
    
    // Click, long click and background are all set on this inner view rather than on the row root.
    View line = (View)view.findViewById(R.id.view_air_passenger_list);
    //long click as delete
    line.setOnLongClickListener(new PassengerLongClickListener(this, position, passengerKey));    
    
    line.setOnClickListener(new PassengerEditListener(this, position));    
    
    if (position == getCount() -1) {
      line.setBackgroundResource(R.drawable.last_radius_item_bg_clickable);          
    }else {
      line.setBackgroundResource(R.drawable.middle_radius_item_bg_clickable);        
    }
    return view;
  }  
  
}

/*
 * Lists cities with a letter heading before each group. cityNames gives the order, and the text
 * shown is looked up in websiteNames by city name. A row shows a heading only when its first
 * character differs from the previous city's, so each letter appears once only if cityNames is
 * sorted by first character.
 */
package com.talvatia.sxf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvatia.sxf.R;

import java.util.HashMap;
import java.util.Map;

public class CityListAdapter  extends BaseAdapter{
  private LayoutInflater inflater = null;
  private View.OnClickListener clickListener;
  private String[] cityNames;
  private Map websiteNames = new HashMap();

  public CityListAdapter(Context context, String[] cityNames, View.OnClickListener clickListener, Map websiteNames) {
    this.inflater    = LayoutInflater.from(context);
    this.clickListener = clickListener;
    this.cityNames = cityNames;
    this.websiteNames = websiteNames;
  }

  public int getCount() {
    // A null array gives an empty list.
    return null == cityNames? 0 : cityNames.length;
  }

  public Object getItem(int position) {
    // Returns the display name mapped to the city, not the city itself, or null when the map has
    // no entry for it.
    return null == cityNames? null : ((String)websiteNames.get(cityNames[position]));
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    CityViewHolder viewHolder = null;
    if (null == convertView) {
      convertView = inflater.inflate(R.layout.quick_action_list_item, null);
      viewHolder = new CityViewHolder(this);
      viewHolder.firstCharHint = (TextView) convertView.findViewById(R.id.text_first_char_hint);
      viewHolder.websiteName   = (TextView) convertView.findViewById(R.id.text_website_name);
      convertView.setTag(viewHolder);
    }else {
      viewHolder = (CityViewHolder) convertView.getTag();
    }
    viewHolder.websiteName.setText((CharSequence)websiteNames.get(cityNames[position]));
    
    // The first row compares against a space, so it gets a heading unless its name starts with
    // one; "beijing", "baoding", "chengdu" give headings B, none, C.
    char previousItemCode = (position-1)>=0 ? cityNames[position-1].charAt(0) : ' ';
    char thisItemCode = cityNames[position].charAt(0);
    if (thisItemCode != previousItemCode) {
      viewHolder.firstCharHint.setVisibility(View.VISIBLE);
      
      // An underscore group shows a fixed heading text instead of the character; other characters
      // are upper-cased.
      String firstCharViewText =  ("_".equals(""+thisItemCode) ? "热门城市" : String.valueOf(thisItemCode)).toUpperCase();
      viewHolder.firstCharHint.setText(firstCharViewText);
    }else {
      viewHolder.firstCharHint.setVisibility(View.GONE);

    }
    
    return convertView;
  }

}

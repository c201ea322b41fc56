/*
 * Groups the icon, three text views and the left and right areas of one list row.
 */
package com.talvatia.sxf.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder {
  public ImageView iconView;
  public TextView titleView;
  public TextView subtitleView;
  public TextView detailView;
  RelativeLayout leftLayout;
  RelativeLayout rightLayout;
}

/*
 * Caches the child views of one card row, stored as its tag, so MyCardAdapter can rebind a
 * recycled row.
 */
package com.talvatia.sxf.adapter;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CardItemHolder {
  RelativeLayout leftLayout;
  public ImageView iconView;
  public TextView cardNoView;
  public TextView bankNameView;
  public TextView cardTypeView;
  public RadioButton checkBox;
  RelativeLayout rightLayout;
}

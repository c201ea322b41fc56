/*
 * Holds the two text views of one city row, kept as the row's tag so a recycled row skips lookups.
 */
package com.talvatia.sxf.adapter;

import android.widget.TextView;

public final class CityViewHolder {
  public TextView websiteName;
  public TextView firstCharHint;
  final CityListAdapter adapter;

  public CityViewHolder(CityListAdapter adapter) {
    this.adapter = adapter;
  }
}

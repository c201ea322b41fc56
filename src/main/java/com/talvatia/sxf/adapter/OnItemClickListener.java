/*
 * Callback taking a clicked view and the position of its row.
 */
package com.talvatia.sxf.adapter;

import android.view.View;

public abstract interface OnItemClickListener {
  public abstract void onItemClick(View view, int position);
}

/*
 * Receives clicks on a card row's right area with its position.
 */
package com.talvatia.sxf.adapter;

import android.view.View;

public abstract interface OnCardItemClickListener {
  public abstract void onItemClick(View view, int position);
}

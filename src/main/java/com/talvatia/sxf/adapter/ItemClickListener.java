/*
 * Forwards a row click to CardAdapter's listener with the row position, and does nothing when no
 * listener is set.
 */
package com.talvatia.sxf.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
  private final int position;
  final CardAdapter adapter;

  ItemClickListener(CardAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View v) {
    if (this.adapter.listener != null) {
      this.adapter.listener.onItemClick(v, this.position);
    }
  }
}

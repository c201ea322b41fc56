/*
 * Forwards a click on a card row's right area to the listener given to
 * MyCardAdapter.setOnItemClickListener, with the row position; with none set, nothing happens.
 */
package com.talvatia.sxf.adapter;

import android.view.View;

class CardItemClickListener implements View.OnClickListener {
  private final int position;
  final MyCardAdapter adapter;

  CardItemClickListener(MyCardAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View v) {
    if (adapter.itemClickListener != null)
      adapter.itemClickListener.onItemClick(v, this.position);
  }
}

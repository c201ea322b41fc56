/*
 * Makes a card's radio button behave as a single choice within MyCardAdapter: a click sets every
 * flag in checkedMap to false, then stores this card's state.
 */
package com.talvatia.sxf.adapter;

import android.view.View;
import android.widget.RadioButton;

import java.util.Iterator;

class CardCheckListener implements View.OnClickListener {
  private final int position;
  private final RadioButton checkBox;
  final MyCardAdapter adapter;

  CardCheckListener(MyCardAdapter adapter, int position, RadioButton checkBox) {
    this.adapter = adapter;
    this.position = position;
    this.checkBox = checkBox;
  }

  public void onClick(View v) {
    // With autoSelect off, getView stops re-checking cards whose own flag is set.
    adapter.autoSelect=false;
    Iterator iterator= adapter.checkedMap.keySet().iterator();
		while(iterator.hasNext()){
			adapter.checkedMap.put((String) iterator.next(), false);
		}
    adapter.checkedMap.put(String.valueOf(position), this.checkBox.isChecked());
    adapter.notifyDataSetChanged();
  }
}

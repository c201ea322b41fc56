/*
 * Shows a one-item dialog when a contact row is long pressed; picking the item runs
 * DeleteConfirmListener for the same position. Returning true consumes the press so the row's
 * click listener does not also fire.
 */
package com.talvatia.sxf.adapter;

import android.app.AlertDialog;
import android.view.View;

class DeleteLongClickListener implements View.OnLongClickListener{
  final AirContactListAdapter adapter;
  private final int position;
  private String[] options;


  DeleteLongClickListener(AirContactListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
    options = new String[] { "删除" };
  }  
  
  @Override
  public boolean onLongClick(View view) {
      AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
      builder.setTitle("操作提示");
      builder.setItems(options, new DeleteConfirmListener(this, position));
      builder.show();
      return true;
  }  
  
}

/*
 * Sends a tap in the menu dialog's list to the SelectionListener, then dismisses the dialog and
 * gives focus back to the list. When a non-empty title is set and the position is at least 1, the
 * position is lowered by one, so position 3 reports index 2.
 */
package com.talvatia.sxf.util;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	private final String title;
	private final SelectionListener callback;
	private final Dialog dialog;
	private final ListView listView;
	
	MenuItemClickListener(String title, SelectionListener callback, Dialog dialog, ListView listView){
		this.title = title;
		this.callback = callback;
		this.dialog = dialog;
		this.listView = listView;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// 有标题时第一行是标题，下标向前移一位
		if (title != null && !title.equals("") && (position - 1) >= 0){
			callback.onSelect(position - 1);
			dialog.dismiss();
			listView.requestFocus();
		}
		else{
			callback.onSelect(position);
			dialog.dismiss();
			listView.requestFocus();
		}
	}
}

/*
 * Builds and shows two kinds of dialog. One is a menu sheet anchored to the bottom, whose list
 * taps report the chosen index to a SelectionListener and then close the sheet. The other is a
 * message dialog whose confirm button only closes it. Every helper calls show before it returns.
 */
package com.talvatia.sxf.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvatia.sxf.R;
import com.talvatia.sxf.adapter.MenuAdapter;
import com.talvatia.sxf.dialog.ConfirmDialog;
import com.talvatia.sxf.dialog.MessageDialogHelper;

public class DialogUtil {

	public static Dialog showMenuDialog(Context context, String headTitle, String[] elements, int[] icons, SelectionListener listener, DialogInterface.OnCancelListener cancelListener){
		String cancelBtnText = context.getString(R.string.dialog_quit_cancel);
		
		Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_menu_layout, null);
		// A very large minimum width makes the menu layout stretch across the full dialog width.
		final int cFullFillWidth = 10000;
		layout.setMinimumWidth(cFullFillWidth);
		ListView listView = (ListView)layout.findViewById(R.id.content_list);
		MenuAdapter adapter = new MenuAdapter(context, headTitle, elements, icons, null, cancelBtnText);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		// The listener gets the same headTitle as the adapter and uses it to decide whether list
		// positions must be shifted by one.
		listView.setOnItemClickListener(new MenuItemClickListener(headTitle, listener, dialog, listView));
		Window dlgWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dlgWindow.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		// With bottom gravity the sheet sits at the lower edge, and onWindowAttributesChanged
		// applies the changed attributes.
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		// A tap outside the sheet cancels it, which calls cancelListener when one was given.
		dialog.setCanceledOnTouchOutside(true);
		if (cancelListener != null) {
			dialog.setOnCancelListener(cancelListener);
		}
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}
	
	public static void showTip(Context context, String msg){
		showMessage(context, msg, context.getString(R.string.friend_tip_title));
	}
	
	public static void showMessage(Context context, String msg, String title){
		MessageDialogHelper messageDialogHelper = new MessageDialogHelper(context);
		ConfirmDialog confirmDialog = messageDialogHelper.showInfoDialog(title, msg);
        // The ConfirmDialog is not returned, so only its confirm listener can close it.
        confirmDialog.setButtonMode(1)
	        .setConfirmListener(new DismissClickListener(confirmDialog))
	        .show();
	}
}

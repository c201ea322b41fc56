/*
 * Click listener that dismisses the ConfirmDialog it was built with; DialogUtil.showMessage uses
 * it as the confirm action.
 */
package com.talvatia.sxf.util;

import android.view.View;

import com.talvatia.sxf.dialog.ConfirmDialog;

class DismissClickListener implements View.OnClickListener{
	private final ConfirmDialog dialog;
	
	DismissClickListener(ConfirmDialog confirmDialog){
		dialog = confirmDialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();		
	}
}

/*
 * Confirm handler for the optional-update dialog: it closes the message and opens the download
 * dialog unforced, so that dialog's background button is shown.
 */
package com.talvatia.sxf.dialog;

import android.view.View;

import com.talvatia.sxf.util.LogUtils;

class UpdateClickListener implements View.OnClickListener {
	final UpdateChecker owner;
	UpdateClickListener(UpdateChecker owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.dialogs.dismissMessage();
		owner.showDownloadDialog(false);
		LogUtils.info("version", "正在更新版本");
	}
}

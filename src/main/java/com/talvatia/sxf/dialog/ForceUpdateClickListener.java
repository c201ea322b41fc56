/*
 * Confirm handler for the forced-update dialog: it closes the message and opens the download
 * dialog with forced set, which hides that dialog's background button.
 */
package com.talvatia.sxf.dialog;

import android.view.View;

import com.talvatia.sxf.util.LogUtils;

class ForceUpdateClickListener implements View.OnClickListener {
	final UpdateChecker owner;
	ForceUpdateClickListener(UpdateChecker owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.dialogs.dismissMessage();
		owner.showDownloadDialog(true);
		LogUtils.info("version", "正在更新版本");
	}
}

/*
 * Negative-button handler for the install prompt; it only dismisses the owner's dialog and starts
 * no download.
 */
package com.talvatia.sxf.util;

import android.view.View;

class DownloadCancelListener implements View.OnClickListener {
	final AppDownloader owner;

	DownloadCancelListener(AppDownloader appDownloader) {
		owner = appDownloader;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismissMessage();
	}
}

/*
 * Positive-button handler for the install prompt; it closes the dialog and starts the owner's
 * download only when external storage is mounted, otherwise it shows a toast asking for a memory
 * card.
 */
package com.talvatia.sxf.util;

import android.view.View;
import android.widget.Toast;

import com.talvatia.sxf.file.FileUtil;

class DownloadClickListener implements View.OnClickListener {
	final AppDownloader owner;

	DownloadClickListener(AppDownloader appDownloader) {
		owner = appDownloader;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismissMessage();
		if (FileUtil.isSdCardMounted()) {
			owner.startDownload();
		} else {
			Toast.makeText(owner.context, "请插入手机存储卡再开始下载",
					Toast.LENGTH_SHORT).show();
		}
	}
}

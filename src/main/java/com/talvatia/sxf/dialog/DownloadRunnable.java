/*
 * Thread body that runs the owning dialog's blocking download off the main thread.
 */
package com.talvatia.sxf.dialog;

class DownloadRunnable implements Runnable {
	final DownloadDialog owner;
	DownloadRunnable(DownloadDialog owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.downloadFile();
	}
}

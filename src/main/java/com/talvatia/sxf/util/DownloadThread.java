/*
 * Runs the HTTP download on a background thread and streams the response into the owner's
 * filePath. It reports start, progress, completion or failure to the owner's handler through
 * sendStatus.
 */
package com.talvatia.sxf.util;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class DownloadThread extends Thread {
	final AppDownloader owner;

	DownloadThread(AppDownloader appDownloader) {
		owner = appDownloader;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(owner.downloadUrl);
			URLConnection conn = url
					.openConnection();
			// Waits 40 s to connect and 5 min for each read; a timeout ends up in the catch and is
			// reported as status 3.
			conn.setConnectTimeout(40 * 1000);
			conn.setReadTimeout(5 * 60 * 1000);
			conn.connect();
			InputStream is = conn.getInputStream();
			owner.totalBytes = conn.getContentLength();
			// getContentLength gives -1 when the length is unknown; such responses and empty ones
			// count as failures, because the percentage needs a positive total.
			if (owner.totalBytes < 1 || is == null) {
				if (is != null) is.close();
				owner.sendStatus(3);
				return;
			}

			owner.sendStatus(0);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(
						owner.filePath);
				byte buffer[] = new byte[1024];
				int numread = 0;
				while ((numread = is.read(buffer)) > 0) {
					fos.write(buffer, 0, numread);
					fos.flush();
					owner.downloadedBytes += numread;

					// report progress in steps of 10 percent
					int progress = 10;
					// The first chunk always reports, since lastReportedPercent is still 0; after
					// that a report goes out once the percentage minus 10 exceeds
					// lastReportedPercent. For example, with 100000 bytes the reports fall on the
					// first chunk, then at 21%, 31% and so on, with at most one step per chunk.
					if (owner.lastReportedPercent != 0) {
						progress = (int) ((long) owner.downloadedBytes * 100 / owner.totalBytes) - 10;
					}
					if (progress > owner.lastReportedPercent) {
						owner.sendStatus(1);
						owner.lastReportedPercent += 10;
					}
				}

				// Completion is sent when the stream ends, without comparing downloadedBytes to
				// totalBytes.
				owner.sendStatus(2);
			} finally {
				is.close();
				if (fos != null) fos.close();
			}
		} catch (Exception ex) {
			// Any exception while connecting, reading or writing lands here as status 3.
			owner.sendStatus(3);
			ex.printStackTrace();
		}
	}
}

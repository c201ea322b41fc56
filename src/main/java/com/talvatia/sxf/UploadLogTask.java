/*
 * Uploads one crash log in the background. It puts the first path argument under uploadFile in a
 * fresh map on the CrashHandler and submits the handler's uploader, whose result comes back
 * through CrashHandler.onResult.
 */
package com.talvatia.sxf;

import android.os.AsyncTask;

import java.util.HashMap;

class UploadLogTask extends AsyncTask<String, Integer, Void> {
	final CrashHandler crashHandler;

	UploadLogTask(CrashHandler crashhandler) {
		crashHandler = crashhandler;
	}

	@Override
	protected Void doInBackground(String... params) {
		crashHandler.uploadParams = new HashMap<String, String>();
		crashHandler.uploadParams.put("uploadFile",
				params[0]);
		crashHandler.uploader.setParams(crashHandler.uploadParams);
		crashHandler.uploader.submit();
		return null;
	}
}

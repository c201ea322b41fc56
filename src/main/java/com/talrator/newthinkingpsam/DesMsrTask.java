/*
 * Fetches the card's encrypted data off the main thread once GXQDevice.startDesMsrAsyncTask runs
 * it after a PAN read. The device is opened here and closed on return, and the hex result is
 * decoded to bytes for the MSR listener unless the request was cancelled.
 */
package com.talrator.newthinkingpsam;

import android.os.AsyncTask;

class DesMsrTask extends AsyncTask<String, Integer, String> {

	private final GXQDevice device;

	DesMsrTask(GXQDevice device) {
		this.device = device;
	}

	@Override
	protected void onPreExecute() {
		// Set on the calling thread when the task is queued, so a later cancel is kept.
		device.mStopAsyncTask = false;
	}

	@Override
	protected String doInBackground(String... params) {
		device.openDevice();
		return device.getPsamMsrDesRequest(device.mDesExtraString);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(String result) {
		device.closeDevice();
		if (device.mDesMsrListener != null && !device.mStopAsyncTask) {
			int status = device.getOperationResultStatus();
			if (result != null) {
				byte[] msrDes = GXQDevice.hexStringToBytes(result);
				device.mDesMsrListener.onMsrData((byte) status, msrDes);
			} else {
				// A null result still reaches the listener, as 16 zero bytes, while an empty
				// string reaches it as null from hexStringToBytes.
				byte[] msrDes = new byte[16];
				device.mDesMsrListener.onMsrData((byte) status, msrDes);
			}
			
		}
	}
}

/*
 * Checks the card reader off the main thread, then on the main thread reads the status, closes the
 * device and reports to the boot listener unless the request was cancelled.
 */
package com.talrator.newthinkingpsam;

import android.os.AsyncTask;

class CheckDeviceTask extends AsyncTask<String, Integer, String> {

	private final GXQDevice device;

	CheckDeviceTask(GXQDevice device) {
		this.device = device;
	}

	@Override
	protected String doInBackground(String... params) {
		device.openDevice();
		return device.checkPsamDevice();
	}

	@Override
	protected void onPostExecute(String result) {
		int status = device.getOperationResultStatus();
		device.closeDevice();

		if (device.mBootListener != null && !device.mStopAsyncTask) {
			if (result != null) {

				// Only the first 16 characters are used, and they must be decimal digits:
				// "0000000000012345" parses to 12345, which DecToBCDArray turns into 01 23 45, so
				// leading zeros are lost.
				long pos0 = Long.parseLong(result.substring(0,16));

				byte[] sb = device.DecToBCDArray(pos0);

				device.mBootListener.onBoot((byte) status, sb, (byte) 0, (byte) 0,
						(byte) 0, (byte) 0);
			} else {
				byte[] json = new byte[16];
				device.mBootListener.onBoot((byte) status,json, (byte) 0, (byte) 0, (byte) 0,(byte) 0);
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}
}

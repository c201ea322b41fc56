/*
 * Reads the card number off the main thread with a timeout of 50 * 1000. Unless the request was
 * cancelled, it hands the number to the PAN listener as bytes, masked and followed by a DES task
 * when a combined request is pending.
 */
package com.talrator.newthinkingpsam;

import android.os.AsyncTask;

class GetPanTask extends AsyncTask<String, Integer, String> {
	
	private final GXQDevice device;
	 
	GetPanTask(GXQDevice device) {
	  this.device = device;
	}

	@Override
	protected String doInBackground(String... params) {
		String pan = device.getBankCardNo(50 * 1000);
		return pan;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(String result) {

		int status = device.getOperationResultStatus();
		if (device.mGetPanListener != null && !device.mStopAsyncTask) {

			if (result != null) {
				// Cuts the number at the first lowercase f, so "6222021234567890fff" becomes
				// "6222021234567890".
				int pos = result.indexOf("f");
				if (-1 != pos) {
					result = result.substring(0, pos);
				}
				if (device.mMsrDesPanFlag) {
					// 卡号只保留前6位和后4位，其余用*遮盖
					if (result.length() >= 10) {
						String firstSix = result.substring(0, 6);
						String lastFour = result.substring(result.length() - 4);
						StringBuilder asteriskBuilder = new StringBuilder("");
						// Keeps the first six and last four digits: a 19-digit number shows 9
						// asterisks between them, and a number under 10 digits becomes empty.
						for (int i = 0; i < result.length() - 10; i++) {
							asteriskBuilder.append("*");
						}
						result = firstSix + asteriskBuilder.toString()
								+ lastFour;
					} else {
						result = "";
					}
				}
				byte[] panBytes = result.getBytes();
				device.mGetPanListener.onPanData(status, panBytes);
				if (device.mMsrDesPanFlag) {
					device.startDesMsrAsyncTask();
				}
			} else {
				// A failed read sends 16 zero bytes and clears the flag, so no DES task follows.
				byte[] panBytes = new byte[16];
				device.mGetPanListener.onPanData(status, panBytes);
				device.mMsrDesPanFlag = false;
			}
		}
	}
}

package com.talvatia.sxf.util;

import android.os.Bundle;
import android.os.Message;

/**
 * Encrypts input with RsaEncryptor off the calling thread and posts the result to owner.handler.
 */
class WorkerTask implements Runnable {
	private final String input;
	final BackgroundWorker owner;
	/**
	 * The callback of the submit that made this task, so its result goes back to that caller.
	 */
	private final ResultCallback callback;

	WorkerTask(BackgroundWorker backgroundWorker, String s) {
		owner = backgroundWorker;
		input = s;
		callback = backgroundWorker.callback;
	}

	@Override
	public void run() {
		Message msg = Message.obtain();
		Bundle data = new Bundle();
		try {
			data.putString("data1", RsaEncryptor.rsaEncrypt(input));
			msg.what = 1;
		} catch (Exception exception) {
			data.putString("data1", null);
			msg.what = -1;
			exception.printStackTrace();
		}
		msg.setData(data);
		msg.obj = callback;
		owner.handler.sendMessage(msg);
	}

}

package com.talvatia.sxf.util;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on this handler's thread and passes WorkerTask's outcome to the callback in message.obj.
 * what 1 carries the encrypted text and -1 carries null.
 */
class WorkerHandler extends Handler {
	final BackgroundWorker owner;

	WorkerHandler(BackgroundWorker backgroundWorker) {
		owner = backgroundWorker;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			String s = message.getData().getString("data1");
			((ResultCallback) message.obj).onResult(1, s);
			break;
		case -1:
			((ResultCallback) message.obj).onResult(-1, null);
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}

}

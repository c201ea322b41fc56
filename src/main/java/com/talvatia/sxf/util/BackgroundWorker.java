package com.talvatia.sxf.util;

import android.os.Handler;

public class BackgroundWorker {
	private static BackgroundWorker instance = null;
	Handler handler = new WorkerHandler(this);
	ResultCallback callback;

	private BackgroundWorker() {
		super();
	}

	public static BackgroundWorker getInstance() {
		// 此处需要判断instance是否为空.
		if (instance == null) {
			instance = new BackgroundWorker();
		}
		return instance;
	}

	private void executeTask(String serverCode) {
		synchronized (this) {
			WorkerTask task = new WorkerTask(this, serverCode);
			// Each call starts a new thread, with no pool or queue.
			new Thread(task).start();
		}
	}

	public void submit(ResultCallback resultCallback, String serverCode) {
		// The task built next takes this callback with it, so each caller gets its own result.
		this.callback = resultCallback;
		executeTask(serverCode);
	}

}

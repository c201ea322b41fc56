/*
 * Shows the crash toast on a new thread that prepares its own Looper for the Toast; loop() keeps
 * the thread running until the process is killed.
 */
package com.talvatia.sxf;

import android.os.Looper;
import android.widget.Toast;

class ToastThread extends Thread {
	final CrashHandler crashHandler;

	ToastThread(CrashHandler crashhandler) {
		crashHandler = crashhandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast toast = Toast.makeText(crashHandler.context,
				"很抱歉,随心富出现异常,即将退出", Toast.LENGTH_LONG);
		toast.show();
		Looper.loop();
	}
}

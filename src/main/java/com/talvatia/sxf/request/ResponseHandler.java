/*
 * Android Handler that turns a what=1 message into the owning request's callback: notifyResult
 * when the bundle's RECV_SUCCESS_FLAG is true, otherwise onError with its ERROR_INFO string. Other
 * message codes go only to the base handler.
 */
package com.talvatia.sxf.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ResponseHandler extends Handler {

	final BaseRequest request;

	ResponseHandler(BaseRequest req) {
		this.request = req;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Bundle data = msg.getData();
			if (data.getBoolean("RECV_SUCCESS_FLAG")) {
				request.notifyResult();
			} else {
				String info = data.getString("ERROR_INFO");
				request.onError(info);
			}
			break;
		}
		super.handleMessage(msg);
	}

}

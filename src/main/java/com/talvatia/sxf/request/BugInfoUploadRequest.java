/*
 * Posts bug info to bugInfo/upload.sxf with five common slots filled from the inherited fields. A
 * reply goes to the optional BugInfoCallback, and errors are dropped.
 */
package com.talvatia.sxf.request;

public class BugInfoUploadRequest extends BaseRequest {
	private BugInfoCallback callback;

	public BugInfoUploadRequest() {
		getErrorInfo();
	}

	protected void getErrorInfo() {
		// Runs before the slots are filled, since each slot copies its inherited field at this
		// point.
		initCommonFields();
		url += "bugInfo/upload.sxf";
		fieldCount = 5;
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		fieldNames[0] = "Tid";
		fieldValues[0] = terminalId;
		fieldNames[1] = "Lid";
		fieldValues[1] = loginId;
		fieldNames[2] = "Ver";
		fieldValues[2] = appVersion;
		fieldNames[3] = "Rmk1";
		fieldValues[3] = deviceModel;
		fieldNames[4] = "Rmk2";
		fieldValues[4] = deviceId;
		responseFieldCount = 2;
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
	}

	public void setCallback(BugInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void notifyResult() {
		// The callback is optional here; without one the reply is ignored.
		if (callback != null) {
			callback.onResult(responseValues[0], responseValues[1]);
		}
	}

	@Override
	protected void onError(String errorInfo) {
		// 无须处理
	}
}

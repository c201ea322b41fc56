/*
 * Sends a login id to m12.do, taking the id and the callback in the constructor so the request is
 * complete once built.
 */
package com.talvatia.sxf.request;

public class LoginIdRequest extends BaseRequest {
	private LoginIdCallback callback;

	public LoginIdRequest(String lid, LoginIdCallback callback) {
		// setLoginId runs after initCommonFields, so lid replaces whatever loginId held, and
		// before getErrorInfo, so the Lid slot copies lid.
		initialize(lid);
		getErrorInfo();
		this.callback = callback;
	}

	private void initialize(String lid) {
		initCommonFields();
		setLoginId(lid);
	}

	public void getErrorInfo() {
		url += "m12.do";
		fieldCount = 4;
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
		responseFieldCount = 2;
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
	}

	public void setLoginId(String loginId) {
		// Writes the inherited loginId field as well as the slot, unlike the slot-only setters in
		// AccountInfoRequest.
		this.loginId = loginId;
		if (fieldValues != null) {
			fieldValues[1] = loginId;
		}
	}

	@Override
	public void notifyResult() {
		callback.onResult(responseValues[0], responseValues[1]);
	}

	@Override
	protected void onError(String errorInfo) {
		callback.onResult("FFFF", errorInfo);
	}
}

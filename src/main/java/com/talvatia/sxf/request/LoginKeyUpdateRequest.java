/*
 * Sends a login key update to the m10.do endpoint and reports the server's Rcd and RDesc to one of
 * two callbacks. The constructor lays out six request slots, and each setter stores its value and
 * also writes it into its slot. The mode field picks the receiver: 0 uses callback, 1 uses
 * fallbackCallback, and any other value notifies no one.
 */
package com.talvatia.sxf.request;

public class LoginKeyUpdateRequest extends BaseRequest {
	private LoginKeyCallback callback;
	private LoginKeyFallbackCallback fallbackCallback;
	private String tid;
	private String lid;
	private String version;
	private String newLoginKey;
	private String oldLoginKey;

	/**
	 * Package-private and 0 by default, so the primary callback is used unless code in the same
	 * package sets 1.
	 */
	int mode = 0;

	public LoginKeyUpdateRequest() {
		getErrorInfo();
	}

	/**
	 * Appends the endpoint to the inherited url, so a second call would append it again. The key
	 * and id slots hold null at construction, while Rmk1 takes the inherited deviceModel.
	 */
	public void getErrorInfo() {
		this.url += "m10.do";
		fieldCount = 6;
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		fieldNames[0] = "Tid";
		fieldValues[0] = tid;

		fieldNames[1] = "Lid";
		fieldValues[1] = lid;

		fieldNames[2] = "Ver";
		fieldValues[2] = version;

		fieldNames[3] = "NLkey";
		fieldValues[3] = newLoginKey;

		fieldNames[4] = "OLkey";
		fieldValues[4] = oldLoginKey;

		fieldNames[5] = "Rmk1";
		fieldValues[5] = deviceModel;

		responseFieldCount = 2;
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
	}

	public void setCallback(LoginKeyCallback callback) {
		this.callback = callback;
	}

	public void setTerminalId(String terminalId) {
		this.tid = terminalId;
		if(fieldValues != null){
			fieldValues[0] = terminalId;
		}
	}

	@Override
	public void notifyResult() {
		switch (mode) {
		case 0:
			callback.onResult(responseValues[0], responseValues[1]);
			break;
		case 1:
			fallbackCallback.onResult(responseValues[0], responseValues[1]);
			break;
		}
	}

	public void setLoginId(String loginId) {
		this.lid = loginId;
		if(fieldValues != null){
			fieldValues[1] = loginId;
		}
	}

	public void setVersion(String version) {
		this.version = version;
		if(fieldValues != null){
			fieldValues[2] = version;
		}
	}

	public void setNewLoginKey(String newLoginKey) {
		this.newLoginKey = newLoginKey;
		if(fieldValues != null){
			fieldValues[3] = newLoginKey;
		}
	}

	public void setOldLoginKey(String oldLoginKey) {
		this.oldLoginKey = oldLoginKey;
		if(fieldValues != null){
			fieldValues[4] = oldLoginKey;
		}
	}

	@Override
	protected void onError(String message) {
		switch (mode) {
		case 0:
			// Errors are reported with the fixed code FFFF in place of Rcd and the message in
			// place of RDesc.
			callback.onResult("FFFF", message);
			break;
		case 1:
			fallbackCallback.onResult("FFFF", message);
			break;
		}
	}
}

/*
 * Sends owner details to v02.do. The constructor lays out ten request slots and two response
 * slots, and setters store each value in a field and mirror it into its slot. The hooks pass Rcd
 * and RDesc, or "FFFF" with the error text, to an OwnerInfoCallback. Own fields are null at
 * construction, so their slots stay null until set.
 */
package com.talvatia.sxf.request;

import java.util.List;

public class OwnerInfoRequest extends BaseRequest {
	private OwnerInfoCallback callback;
	private String terminalId5, loginId5, version;
	private String ownerCertNo, ownerNo, ownerName, ownerUk, ownerCertType;

	public OwnerInfoRequest() {
		getErrorInfo();
	}

	/**
	 * Runs once from the constructor; each further call appends v02.do to url again.
	 */
	public void getErrorInfo() {
		url += "v02.do";
		fieldCount = 10;
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		fieldNames[0] = "Tid";
		fieldValues[0] = terminalId5;
		fieldNames[1] = "Lid";
		fieldValues[1] = loginId5;
		fieldNames[2] = "Ver";
		fieldValues[2] = version;
		fieldNames[3] = "OCerNo";
		fieldValues[3] = ownerCertNo;
		fieldNames[4] = "Ono";
		fieldValues[4] = ownerNo;
		fieldNames[5] = "Onm";
		fieldValues[5] = ownerName;
		fieldNames[6] = "UK";
		fieldValues[6] = ownerUk;
		fieldNames[7] = "OCerTp";
		fieldValues[7] = ownerCertType;
		fieldNames[8] = "Rmk1";
		fieldValues[8] = deviceModel;
		fieldNames[9] = "Rmk2";
		// Rmk2 starts as an empty string, and no setter in this class changes slot 9.
		fieldValues[9] = "";
		responseFieldCount = 2;
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
	}

	public void setCallback(OwnerInfoCallback callback) {
		this.callback = callback;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId5 = terminalId;
		if (fieldValues != null) {
			fieldValues[0] = terminalId;
		}
	}

	public void setLoginId(String loginId) {
		this.loginId5 = loginId;
		if (fieldValues != null) {
			fieldValues[1] = loginId;
		}
	}

	public void setVersion(String version) {
		this.version = version;
		if (fieldValues != null) {
			fieldValues[2] = version;
		}
	}

	public void setOwnerCertNo(String ownerCertNo) {
		this.ownerCertNo = ownerCertNo;
		if (fieldValues != null) {
			fieldValues[3] = ownerCertNo;
		}
	}

	public void setOwnerNo(String ownerNo) {
		this.ownerNo = ownerNo;
		if (fieldValues != null) {
			fieldValues[4] = ownerNo;
		}
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
		if (fieldValues != null) {
			fieldValues[5] = ownerName;
		}
	}

	public void setOwnerUk(String ownerUk) {
		this.ownerUk = ownerUk;
		if (fieldValues != null) {
			fieldValues[6] = ownerUk;
		}
	}

	public void setOwnerCertType(String ownerCertType) {
		this.ownerCertType = ownerCertType;
		if (fieldValues != null) {
			fieldValues[7] = ownerCertType;
		}
	}

	@Override
	public void notifyResult() {
		// Requires setCallback beforehand, as callback is used directly.
		callback.onResult(responseValues[0], responseValues[1]);
	}

	@Override
	protected void onError(String errorInfo) {
		callback.onResult("FFFF", errorInfo);
	}

	/**
	 * Empty override: any list passed here is ignored, and the reply layout holds only Rcd and
	 * RDesc.
	 */
	@Override
	public void handleList(List list) {
	}
}

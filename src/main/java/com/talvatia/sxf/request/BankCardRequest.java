/*
 * Sends card details to m24.do. The constructor lays out seven request slots and two response
 * slots, and setters store each value in a field and write it straight into its slot. The hooks
 * forward Rcd and RDesc, or "FFFF" with the error text, to a BankCardCallback.
 */
package com.talvatia.sxf.request;

public class BankCardRequest extends BaseRequest {

	private String version, terminalId6, loginId6;
	/**
	 * Field initializers run before the constructor body, so the Ctp slot (index 3) starts as "0"
	 * while the slots copied from the other own fields start null.
	 */
	private String cardNo, cardName, cardType = "0", remark2;
	private BankCardCallback callback;

	public BankCardRequest() {
		getErrorInfo();
	}

	/**
	 * Relies on getErrorInfo having created fieldValues, which the constructor does.
	 */
	private void setParam(int index, String value) {
		fieldValues[index] = value;
	}

	public void getErrorInfo() {
		url += "m24.do";
		fieldCount = 7;
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		fieldNames[0] = "Tid";
		fieldValues[0] = terminalId6;
		fieldNames[1] = "Lid";
		fieldValues[1] = loginId6;
		fieldNames[2] = "Cno";
		fieldValues[2] = cardNo;
		fieldNames[3] = "Ctp";
		fieldValues[3] = cardType;
		fieldNames[4] = "Cnm";
		fieldValues[4] = cardName;
		fieldNames[5] = "Rmk1";
		fieldValues[5] = deviceModel;
		fieldNames[6] = "Rmk2";
		fieldValues[6] = remark2;
		responseFieldCount = 2;
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
	}

	public void setCallback(BankCardCallback callback) {
		this.callback = callback;
	}

	public void setLoginId(String loginId) {
		this.loginId6 = loginId;
		setParam(1, loginId);
	}

	@Override
	public void notifyResult() {
		callback.onResult(responseValues[0], responseValues[1]);
	}

	public void setVersion(String version) {
		// The layout has no Ver slot, so this value is kept only in the field.
		this.version = version;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
		setParam(2, cardNo);
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
		setParam(3, cardType);
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
		setParam(4, cardName);
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
		setParam(6, remark2);
	}

	@Override
	protected void onError(String errorInfo) {
		callback.onResult("FFFF", errorInfo);
	}
}

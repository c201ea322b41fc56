/*
 * Holds the transfer request's values both in fields and in the slots of the layout that
 * getErrorInfo builds. The reply goes either to a TransListener or to a TransferCallback. The
 * constructor runs initCommonFields before getErrorInfo, so whatever inherited values that call
 * sets are already in place when terminalId, loginId, appVersion, deviceModel, deviceId and
 * platform are copied into slots. After a reply, callers read the results from responseValues
 * through the getters.
 */
package com.talvatia.sxf.request;

/**
 * Builds the transfer request: 20 named fields posted to "b22.do", and a reply read as Rcd, RDesc,
 * Fee and TranNo. Each setter must write the same slot that getErrorInfo gives its name.
 */
public class TransferRequest extends BaseRequest {
	private TransferCallback callback;
	private com.talvatia.sxf.trans.TransListener listener;
	
	/**
	 * These start as empty strings, so their slots are sent as "" until set, while outKeyType,
	 * serialNo and requestDate start null.
	 */
	private String amount = ""; 
	private String remark = "";
	private String inNo = "";
	private String outNo = "";
	private String outName = "";
	private String outCertNo = "";
	private String outCertType = "";
	private String outBankCode = "";
	private String outKey = "";
	private String outKeyFormat = "";
	private String outKeyType;
	private String serialNo;
	private String requestDate;
	
	public TransferRequest() {
		this.initCommonFields();
		this.getErrorInfo();
	}
	
	/**
	 * Each call appends "b22.do" to url again and rebuilds both arrays from the fields, so values
	 * written only to slots, such as the token or payee name, would be lost.
	 */
	public void getErrorInfo() {
		url += "b22.do";
		fieldCount = 20;
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		
		fieldNames[0] = "Tid";
		fieldValues[0] = terminalId;
		fieldNames[1] = "Lid";
		fieldValues[1] = loginId;
		fieldNames[2] = "Ver";
		fieldValues[2] = appVersion;
		fieldNames[3] = "Amt";
		fieldValues[3] = amount;
		fieldNames[4] = "Rmk";
		fieldValues[4] = remark;
		fieldNames[5] = "Ino";
		fieldValues[5] = inNo;
		fieldNames[6] = "Ono";
		fieldValues[6] = outNo;
		fieldNames[7] = "Onm";
		fieldValues[7] = outName;
		fieldNames[8] = "OCerNo";
		fieldValues[8] = outCertNo;
		fieldNames[9] = "OCerTp";
		fieldValues[9] = outCertType;
		fieldNames[10] = "O23";
		fieldValues[10] = outBankCode;
		fieldNames[11] = "Okey";
		fieldValues[11] = outKey;
		fieldNames[12] = "OkFmt";
		fieldValues[12] = outKeyFormat;
		fieldNames[13] = "Rmk1";
		fieldValues[13] = deviceModel;
		fieldNames[14] = "Rmk2";
		fieldValues[14] = deviceId;
		fieldNames[15] = "OkTp";
		fieldValues[15] = outKeyType;
		fieldNames[16] = "OkIdx";
		fieldValues[16] = platform;
		fieldNames[17] = "Ssn";
		fieldValues[17] = serialNo;
		fieldNames[18] = "RDt";
		fieldValues[18] = requestDate;
		// Starts empty; only setPayeeName fills it.
		fieldNames[19] = "Inm";
		fieldValues[19] = "";
		
		responseFieldCount = 4;
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		responseFieldNames[2] = "Fee";
		responseFieldNames[3] = "TranNo";
	}
	

	public void setCallback(TransferCallback callback) {
		this.callback = callback;
	}

	public void setAmount(String amount) {
		this.amount = amount;
		if (fieldValues != null) {
			fieldValues[3] = amount;
		}
	}
	
	/**
	 * With a listener set, results go to it instead of the callback and are read through the
	 * getters below.
	 */
	public void setListener(com.talvatia.sxf.trans.TransListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces url outright instead of appending, so the inherited prefix is dropped: "srv/" gives
	 * "srv/b22.do".
	 */
	public void setServerAddress(String serverAddress) {
		url = serverAddress + "b22.do";
	}

	/**
	 * Writes only the slot; the inherited terminalId field is left unchanged.
	 */
	public void setTerminalId(String terminalId) {
		if (fieldValues != null) {
			fieldValues[0] = terminalId;
		}
	}

	/**
	 * The token is sent in the Lid slot and is not stored in any field.
	 */
	public void setToken(String token) {
		if (fieldValues != null) {
			fieldValues[1] = token;
		}
	}

	public void setMemo(String memo) {
		this.remark = memo;
		if (fieldValues != null) {
			fieldValues[4] = memo;
		}
	}

	public void setPayeeName(String payeeName) {
		if (fieldValues != null) {
			fieldValues[19] = payeeName;
		}
	}

	/**
	 * The order number is the serial returned by the earlier query (Ssn).
	 */
	public String getOrderNo() {
		return serialNo;
	}

	/**
	 * The response getters give null until the base request stores reply values, since
	 * getErrorInfo creates the array empty.
	 */
	public String getResponseCode() {
		return responseValues[0];
	}

	public String getResponseMessage() {
		return responseValues[1];
	}

	/**
	 * Index 3 holds TranNo, the fourth reply name.
	 */
	public String getTransactionId() {
		return responseValues[3];
	}

	/**
	 * onTransfer receives Rcd, RDesc and Fee; TranNo stays in responseValues for getTransactionId.
	 */
	@Override
	public void notifyResult() {
		if (listener != null) {
			listener.onLoadSuccess();
			return;
		}
		callback.onTransfer(responseValues[0], responseValues[1], responseValues[2]);		
	}

	public void setInNo(String inNo) {
		this.inNo = inNo;
		if (fieldValues != null) {
			fieldValues[5] = inNo;
		}
	}

	public void setOutNo(String outNo) {
		this.outNo = outNo;
		if (fieldValues != null) {
			fieldValues[6] = outNo;
		}
	}

	public void setOutName(String outName) {
		this.outName = outName;
		if (fieldValues != null) {
			fieldValues[7] = outName;
		}
	}

	public void setOutCertNo(String outCertNo) {
		this.outCertNo = outCertNo;
		if (fieldValues != null) {
			fieldValues[8] = outCertNo;
		}
	}

	public void setOutCertType(String outCertType) {
		this.outCertType = outCertType;
		if (fieldValues != null) {
			fieldValues[9] = outCertType;
		}
	}

	public void setOutBankCode(String outBankCode) {
		this.outBankCode = outBankCode;
		if (fieldValues != null) {
			fieldValues[10] = outBankCode;
		}
	}

	/**
	 * A failure goes to onLoadFailer with the message, or else to onTransfer with result code
	 * "FFFF" and a null fee.
	 */
	@Override
	protected void onError(String msg) {
		if (listener != null) {
			listener.onLoadFailer(msg);
			return;
		}
		callback.onTransfer("FFFF", msg, null);		
	}

	public void setOutKey(String outKey) {
		this.outKey = outKey;
		if (fieldValues != null) {
			fieldValues[11] = outKey;
		}
	}

	public void setOutKeyFormat(String outKeyFormat) {
		this.outKeyFormat = outKeyFormat;
		if (fieldValues != null) {
			fieldValues[12] = outKeyFormat;
		}
	}

	/**
	 * OkTp is slot 15, because Rmk1 and Rmk2 take slots 13 and 14 between OkFmt and OkTp.
	 */
	public void setOutKeyType(String outKeyType) {
		this.outKeyType = outKeyType;
		if (fieldValues != null) {
			fieldValues[15] = outKeyType;
		}
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
		if (fieldValues != null) {
			fieldValues[17] = serialNo;
		}
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
		if (fieldValues != null) {
			fieldValues[18] = requestDate;
		}
	}
	
}

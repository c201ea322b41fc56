/*
 * Builds the payment request posted to the inherited url plus "b15.do": fourteen named slots that
 * the setters fill, and a three-value reply of Rcd, RDesc and Fee. The constructor builds the
 * layout while the string fields are still null, so each setter stores its value and also writes
 * the slot that the layout gave it. notifyResult and onError both report through the single
 * PaymentCallback.
 */
package com.talvatia.sxf.request;

public class PaymentRequest extends BaseRequest {
	private String terminalId4;
	private String loginId4;
	private String version;
	private String merchantNo;
	private String amount; 
	private String outNo;
	private String outBankCode;
	private String outKey;
	private String outKeyFormat;
	private String outKeyType;
	private String serialNo;
	private String requestDate;

	private PaymentCallback callback;
	
	public PaymentRequest() {
		this.getErrorInfo();
	}
	

	/**
	 * Builds the b15 layout; a second call would append "b15.do" to url again and rebuild both
	 * arrays from the stored fields.
	 */
	protected void getErrorInfo() {
		url += "b15.do";
		fieldCount = 14;
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		
		fieldNames[0] = "Tid";
		fieldValues[0] = terminalId4;
		fieldNames[1] = "Lid";
		fieldValues[1] = loginId4;
		fieldNames[2] = "Ver";
		fieldValues[2] = version;
		fieldNames[3] = "Mno";
		fieldValues[3] = merchantNo;
		fieldNames[4] = "Amt";
		fieldValues[4] = amount;
		fieldNames[5] = "Ono";
		fieldValues[5] = outNo;
		fieldNames[6] = "O23";
		fieldValues[6] = outBankCode;
		fieldNames[7] = "Okey";
		fieldValues[7] = outKey;
		fieldNames[8] = "OkFmt";
		fieldValues[8] = outKeyFormat;
		fieldNames[9] = "OkTp";
		fieldValues[9] = outKeyType;
		// Rmk1 and OkIdx take the inherited deviceModel and platform as they stand at
		// construction; no setter here writes slot 10 or 11.
		fieldNames[10] = "Rmk1";
		fieldValues[10] = deviceModel;
		fieldNames[11] = "OkIdx";
		fieldValues[11] = platform;
		fieldNames[12] = "Ssn";
		fieldValues[12] = serialNo;
		fieldNames[13] = "RDt";
		fieldValues[13] = requestDate;
		
		// Reply names are in the order notifyResult reads them, so index 2 is Fee.
		responseFieldCount = 3;
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		responseFieldNames[2] = "Fee";
	}

	
	public void setCallback(PaymentCallback callback) {
		this.callback = callback;
	}


	public void setTerminalId(String terminalId) {
		this.terminalId4 = terminalId;
		if (fieldValues != null) {
			fieldValues[0] = terminalId;
		}
	}
	public void setLoginId(String loginId) {
		this.loginId4 = loginId;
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
	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
		if (fieldValues != null) {
			fieldValues[3] = merchantNo;
		}
	}
	public void setAmount(String amount) {
		this.amount = amount;
		if (fieldValues != null) {
			fieldValues[4] = amount;
		}
	}
	public void setOutNo(String outNo) {
		this.outNo = outNo;
		if (fieldValues != null) {
			fieldValues[5] = outNo;
		}
	}

	public void setOutBankCode(String outBankCode) {
		this.outBankCode = outBankCode;
		if (fieldValues != null) {
			fieldValues[6] = outBankCode;
		}
	}
	

	@Override
	protected void notifyResult() {
		callback.onPaymentResult(responseValues[0],
				responseValues[1],responseValues[2]);
	}


	@Override
	protected void onError(String msg) {
		// Failures reach the same callback with result code "FFFF", the message, and a null fee.
		callback.onPaymentResult("FFFF", msg,null);		
	}


	public void setOutKey(String outKey) {
		this.outKey = outKey;
		if (fieldValues != null) {
			fieldValues[7] = outKey;
		}
	}


	public void setOutKeyFormat(String outKeyFormat) {
		this.outKeyFormat = outKeyFormat;
		if (fieldValues != null) {
			fieldValues[8] = outKeyFormat;
		}
	}


	public void setOutKeyType(String outKeyType) {
		this.outKeyType = outKeyType;
		if (fieldValues != null) {
			fieldValues[9] = outKeyType;
		}
	}


	/**
	 * Ssn is slot 12 rather than 10, because Rmk1 and OkIdx sit between OkTp and Ssn.
	 */
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
		if (fieldValues != null) {
			fieldValues[12] = serialNo;
		}
	}


	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
		if (fieldValues != null) {
			fieldValues[13] = requestDate;
		}
	}
}

/*
 * Builds one of two transaction requests, chosen by mode at construction. Mode 1 targets b17.do
 * with six request fields and seven response fields; mode 2 targets b18.do with sixteen request
 * fields and three response fields. Results go to responseListener in mode 1 and to resultCallback
 * in mode 2, so the matching receiver must be set before the request completes. Setters keep a
 * copy of each value and write it into a fixed slot through setRequestParam, and slots 4 to 15
 * follow the b18 layout.
 */
package com.talvatia.sxf.request;

public class TxnRequest extends BaseRequest{
	private int mode;//1:"B17";2:"B18"

	private String merchantNo;
	private String merchantCode;
	private String goodsNum;
	private String amount;
	private String orderNo;
	private String orderRef;
	private String orderKey;
	private String okFormat;
	private String okType;
	private String ssn;
	private String rDate;
	private TxnCallback resultCallback;
	private TxnResponseListener responseListener;

	/**
	 * initCommonFields runs first because the configure methods copy the inherited terminalId,
	 * loginId, appVersion and device values into fieldValues at that moment. A mode other than 1
	 * or 2 configures no endpoint or fields.
	 */
	public TxnRequest(int mode) {
		this.mode = mode;
		initCommonFields();
		getErrorInfo();
	}

	/**
	 * Skips the write when fieldValues is null. The calling setter has already kept the value in
	 * its own field.
	 */
	private void setRequestParam(int pos, String value){
		if(fieldValues != null){
			fieldValues[pos] = value;
		}
	}

	/**
	 * Platform goes into the OkIdx slot, the device model into Rmk1 and the device id into Rmk2.
	 * The order values stay null until their setters run.
	 */
	private void configureB18(){
		this.url += "b18.do";

		fieldCount = 16;
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		fieldNames[0] = "Tid";
		fieldValues[0] = terminalId;

		fieldNames[1] = "Lid";
		fieldValues[1] = loginId;

		fieldNames[2] = "Ver";
		fieldValues[2] = appVersion;

		fieldNames[3] = "MCd";
		fieldValues[3] = merchantCode;

		fieldNames[4] = "GdNum";
		fieldValues[4] = goodsNum;

		fieldNames[5] = "Amt";
		fieldValues[5] = amount;

		fieldNames[6] = "Ono";
		fieldValues[6] = orderNo;

		fieldNames[7] = "O23";
		fieldValues[7] = orderRef;

		fieldNames[8] = "Okey";
		fieldValues[8] = orderKey;

		fieldNames[9] = "OkFmt";
		fieldValues[9] = okFormat;

		fieldNames[10] = "OkTp";
		fieldValues[10] = okType;

		fieldNames[11] = "OkIdx";
		fieldValues[11] = platform;

		fieldNames[12] = "Rmk1";
		fieldValues[12] = deviceModel;

		fieldNames[13] = "Rmk2";
		fieldValues[13] = deviceId;

		fieldNames[14] = "Ssn";
		fieldValues[14] = ssn;

		fieldNames[15] = "RDt";
		fieldValues[15] = rDate;

		responseFieldCount = 3;
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		responseFieldNames[2] = "Fee";
	}

	/**
	 * Mno is the only slot here not shared with the b18 layout. The seven response values are
	 * handed to responseListener in this order.
	 */
	private void configureB17(){
		this.url += "b17.do";

		fieldCount = 6;
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		fieldNames[0] = "Tid";
		fieldValues[0] = terminalId;

		fieldNames[1] = "Lid";
		fieldValues[1] = loginId;

		fieldNames[2] = "Ver";
		fieldValues[2] = appVersion;

		fieldNames[3] = "Mno";
		fieldValues[3] = merchantNo;

		fieldNames[4] = "Rmk1";
		fieldValues[4] = deviceModel;

		fieldNames[5] = "Rmk2";
		fieldValues[5] = deviceId;

		responseFieldCount = 7;
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		responseFieldNames[2] = "MCd";
		responseFieldNames[3] = "Mnm";
		responseFieldNames[4] = "GdNum";
		responseFieldNames[5] = "RTm";
		responseFieldNames[6] = "TAmt";
	}


	protected void getErrorInfo() {
		switch (mode) {
		case 1:
			configureB17();
			break;
		case 2:
			configureB18();
			break;
		}
	}

	public void setResultCallback(TxnCallback resultCallback) {
		this.resultCallback = resultCallback;
	}

	public void setResponseListener(TxnResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	/**
	 * Only mode 1 writes Mno at slot 3. In mode 2 the value is only kept in the field, because the
	 * b18 layout has no Mno slot.
	 */
	public void setMerchantNo(String merchantNo) {
		this.merchantNo = merchantNo;
		switch (mode) {
		case 1:
			setRequestParam(3, merchantNo);
			break;
		default:
			break;
		}
	}

	@Override
	protected void notifyResult() {
		switch (mode) {
		case 1:
			// Passes Rcd, RDesc, MCd, Mnm, GdNum, RTm and TAmt in layout order.
			responseListener.onSuccess(responseValues[0], responseValues[1], responseValues[2], responseValues[3], responseValues[4], responseValues[5], responseValues[6]);
			break;
		case 2:
			resultCallback.onSuccess(responseValues[0], responseValues[1], responseValues[2]);
			break;
		}
	}

	/**
	 * Writes slot 3 in any mode. In the b18 layout that slot is MCd; in the b17 layout it is the
	 * same slot as Mno.
	 */
	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
		setRequestParam(3, merchantCode);
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
		setRequestParam(4, goodsNum);
	}

	public void setAmount(String amount) {
		this.amount = amount;
		setRequestParam(5, amount);
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
		setRequestParam(6, orderNo);
	}

	public void setOrderRef(String orderRef) {
		this.orderRef = orderRef;
		setRequestParam(7, orderRef);
	}

	public void setOrderKey(String orderKey) {
		this.orderKey = orderKey;
		setRequestParam(8, orderKey);
	}

	@Override
	protected void onError(String message) {
		switch (mode) {
		case 1:
			// Passes whatever responseValues[0] already holds. That array starts filled with
			// nulls, so the code is null unless a value was stored before the error. The message
			// takes the place of the description.
			responseListener.onFailure(this.responseValues[0], message);
			break;
		case 2:
			resultCallback.onFailure(this.responseValues[0], message);
			break;
		}
	}

	public void setOkFormat(String okFormat) {
		this.okFormat = okFormat;
		setRequestParam(9, okFormat);
	}

	public void setOkType(String okType) {
		this.okType = okType;
		setRequestParam(10, okType);
	}

	public void setSsn(String ssn) {
		this.ssn = ssn;
		setRequestParam(14, ssn);
	}

	public void setRDate(String rDate) {
		this.rDate = rDate;
		setRequestParam(15, rDate);
	}
}

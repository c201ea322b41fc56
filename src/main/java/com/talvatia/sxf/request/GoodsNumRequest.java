/*
 * Sends a goods number to m23.do with five request slots. Setters keep field and slot in step, and
 * the hooks report Rcd and RDesc to a GoodsNumCallback.
 */
package com.talvatia.sxf.request;

public class GoodsNumRequest extends BaseRequest {
	/**
	 * These initializers run before the constructor body, so Tid, Lid, GdNum and Rmk2 start as ""
	 * rather than null.
	 */
	private String terminalId8 = "";
	private String loginId8 = "";
	private String goodsNum = "";
	private String remark2 = "";
	private GoodsNumCallback callback;

	public GoodsNumRequest() {
		getErrorInfo();
	}

	/**
	 * Must run only once, because each call appends m23.do to url again.
	 */
	protected void getErrorInfo() {
		url += "m23.do";
		fieldCount = 5;
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		fieldNames[0] = "Tid";
		fieldValues[0] = terminalId8;
		fieldNames[1] = "Lid";
		fieldValues[1] = loginId8;
		fieldNames[2] = "GdNum";
		fieldValues[2] = goodsNum;
		fieldNames[3] = "Rmk1";
		fieldValues[3] = deviceModel;
		fieldNames[4] = "Rmk2";
		fieldValues[4] = remark2;
		responseFieldCount = 2;
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
	}

	public void setCallback(GoodsNumCallback callback) {
		this.callback = callback;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId8 = terminalId;
		if (fieldValues != null) {
			fieldValues[0] = terminalId;
		}
	}

	public void setLoginId(String loginId) {
		this.loginId8 = loginId;
		if (fieldValues != null) {
			fieldValues[1] = loginId;
		}
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
		if (fieldValues != null) {
			fieldValues[2] = goodsNum;
		}
	}

	@Override
	protected void notifyResult() {
		// Indexes 0 and 1 are the Rcd and RDesc slots declared in getErrorInfo.
		callback.onResult(responseValues[0], responseValues[1]);
	}

	@Override
	protected void onError(String errorInfo) {
		// No code came back, so null is passed; a code from an earlier reply is not reused.
		callback.onResult(null, errorInfo);
	}
}

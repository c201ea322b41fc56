/*
 * Request for the m00.do endpoint with five request fields and two response fields, Rcd and RDesc,
 * delivered through a TwoFieldCallback. onError reports code FFFF with the message.
 */
package com.talvatia.sxf.request;

public class TerminalRequest extends BaseRequest {

	private String tid;
	private String lid;
	private String verCd;
	private String ver;

	public TerminalRequest() {
		super();
		initFields();
	}

	/**
	 * 初始化请求与响应字段
	 */
	public void initFields() {
		// Appends to the inherited url. This class has no setters for Tid, Lid and Ver, so those
		// slots copy fields that are null at construction.
		url += "m00.do";

		// 请求数据字段数量
		fieldCount = 5;
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		// 请求数据字段名称
		fieldNames[0] = "Tid";
		fieldValues[0] = tid;
		fieldNames[1] = "Lid";
		fieldValues[1] = lid;
		fieldNames[2] = "Ver";
		fieldValues[2] = ver;
		fieldNames[3] = "VerCd";
		fieldValues[3] = verCd;
		fieldNames[4] = "Rmk1";
		fieldValues[4] = deviceModel;

		// 响应数据字段数量
		responseFieldCount = 2;
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		// 响应数据字段名称
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
	}

	/**
	 * Must be set before notifyResult or onError runs, since both call it directly.
	 */
	private TwoFieldCallback callback;

	public void setCallback(TwoFieldCallback callback) {
		this.callback = callback;
	}

	public void setVerCd(String verCd) {
		this.verCd = verCd;
		if (fieldValues != null) {
			fieldValues[3] = verCd;
		}
	}

	@Override
	public void notifyResult() {
		// 通知
		callback.onResult(responseValues[0], responseValues[1]);
	}

	@Override
	protected void onError(String msg) {
		callback.onResult("FFFF", msg);
	}

}

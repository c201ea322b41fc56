/*
 * Order payment request for the b09.do endpoint, with twelve fixed request slots and three
 * response fields: Rcd, RDesc and Blc. Each setter stores its value and copies it into its slot
 * once the arrays exist. notifyResult passes the three response values to the ThreeFieldCallback.
 * onError reports code FFFF with the message and a null third value. The callback must be set
 * before either runs.
 */
package com.talvatia.sxf.request;

public class OrderPaymentRequest extends BaseRequest {

	/** 订单号 */
	private String orderNo;

	private String o23Code;

	/** 密钥 */
	private String okey;

	/** oKey格式 */
	private String okFormat;

	/** 密钥类型 */
	private String okType;

	private String session;

	/** 上送时间 */
	private String requestDate;

	/**
	 * Receives both the parsed response and the FFFF error result.
	 */
	private ThreeFieldCallback callback;

	private String tid;
	private String lid;
	private String version;

	public OrderPaymentRequest() {
		super();
		initFields();
	}

	/**
	 * Appends b09.do to the inherited url. Calling it again appends the suffix once more and
	 * reallocates the arrays, losing values set through setters.
	 */
	public void initFields() {
		url += "b09.do";

		// 请求数据字段数量
		fieldCount = 12;
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		// 请求数据字段名称
		fieldNames[0] = "Tid";
		fieldValues[0] = tid;
		fieldNames[1] = "Lid";
		fieldValues[1] = lid;
		fieldNames[2] = "Ver";
		fieldValues[2] = version;
		fieldNames[3] = "Ono";
		fieldValues[3] = orderNo;
		fieldNames[4] = "O23";
		fieldValues[4] = o23Code;
		fieldNames[5] = "Okey";
		fieldValues[5] = okey;
		fieldNames[6] = "OkFmt";
		fieldValues[6] = okFormat;
		fieldNames[7] = "OkTp";
		fieldValues[7] = okType;
		// Slots 8 and 9 take platform and deviceModel from the base class; this class has no
		// setter for them.
		fieldNames[8] = "OkIdx";
		fieldValues[8] = platform;
		fieldNames[9] = "Rmk1";
		fieldValues[9] = deviceModel;
		fieldNames[10] = "Ssn";
		fieldValues[10] = session;
		fieldNames[11] = "RDt";
		fieldValues[11] = requestDate;

		// 响应数据字段数量
		responseFieldCount = 3;
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		// 响应数据字段名称
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		responseFieldNames[2] = "Blc";
	}

	public void setCallback(ThreeFieldCallback callback) {
		this.callback = callback;
	}

	public void setTid(String tid) {
		this.tid = tid;
		// The null check lets a setter run before initFields without failing; initFields then
		// copies the stored field into the slot.
		if (fieldValues != null) {
			fieldValues[0] = tid;
		}
	}

	/**
	 * Passes Rcd, RDesc and Blc in the order of responseFieldNames.
	 */
	@Override
	public void notifyResult() {
		// 通知
		callback.onResult(responseValues[0], responseValues[1],
				responseValues[2]);
	}

	public void setLid(String lid) {
		this.lid = lid;
		if (fieldValues != null) {
			fieldValues[1] = lid;
		}
	}

	public void setVersion(String version) {
		this.version = version;
		if (fieldValues != null) {
			fieldValues[2] = version;
		}
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
		if (fieldValues != null) {
			fieldValues[3] = orderNo;
		}
	}

	public void setO23Code(String o23Code) {
		this.o23Code = o23Code;
		if (fieldValues != null) {
			fieldValues[4] = o23Code;
		}
	}

	public void setOkey(String okey) {
		this.okey = okey;
		if (fieldValues != null) {
			fieldValues[5] = okey;
		}
	}

	public void setOkType(String okType) {
		this.okType = okType;
		if (fieldValues != null) {
			fieldValues[7] = okType;
		}
	}

	@Override
	protected void onError(String msg) {
		callback.onResult("FFFF", msg, null);
	}

	public void setOkFormat(String okFormat) {
		this.okFormat = okFormat;
		if (fieldValues != null) {
			fieldValues[6] = okFormat;
		}
	}

	public void setSession(String session) {
		this.session = session;
		if (fieldValues != null) {
			fieldValues[10] = session;
		}
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
		if (fieldValues != null) {
			fieldValues[11] = requestDate;
		}
	}
}

package com.talvatia.sxf.request;

import com.talvatia.sxf.trans.TransRequest;

/**
 * 水电煤缴费（b08）：查询得到的流水号作为订单号随OSsn上送
 */
public class WaterCostRequest extends TransRequest {

	private String traceNo;

	public WaterCostRequest() {
		super("b08");
	}

	/**
	 * 查询流水号
	 */
	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	public String getTraceNo() {
		return traceNo;
	}

	/**
	 * 订单号即查询流水号
	 */
	public String getOrderNo() {
		return traceNo;
	}

	public void setOriginalOrderNo(String originalOrderNo) {
		put("OSsn", originalOrderNo);
	}

	/**
	 * 缴费户号
	 */
	public void setUnitNo(String unitNo) {
		put("MCd", unitNo);
	}

	/**
	 * 缴费的用户账号
	 */
	public void setPaymentAccount(String paymentAccount) {
		put("GdNum", paymentAccount);
	}
}

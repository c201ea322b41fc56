package com.talvatia.sxf.trans;

/**
 * Q币充值（b06）
 */
public class QmoneyRechargeRequest extends TransRequest {

	public QmoneyRechargeRequest() {
		super("b06");
	}

	public void setQqNumber(String qqNumber) {
		put("qq", qqNumber);
	}
}

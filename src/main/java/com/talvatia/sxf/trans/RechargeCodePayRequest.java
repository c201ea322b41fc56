package com.talvatia.sxf.trans;

/**
 * 购买充值卡密（b10）
 */
public class RechargeCodePayRequest extends TransRequest {

	public RechargeCodePayRequest() {
		super("b10");
	}

	/**
	 * 接收卡密的手机号
	 */
	public void setPhone(String phone) {
		put("Mno", phone);
	}
}

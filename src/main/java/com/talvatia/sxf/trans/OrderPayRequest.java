package com.talvatia.sxf.trans;

/**
 * 订单支付（b11）
 */
public class OrderPayRequest extends TransRequest {

	public OrderPayRequest() {
		super("b11");
	}

	public void setOrderNo(String orderNo) {
		put("OrderId", orderNo);
	}

	/**
	 * 订单预留的手机号
	 */
	public void setPhone(String phone) {
		put("Mno", phone);
	}
}

package com.talvatia.sxf.plugin;

/**
 * 支付的回调通知
 * 
 */
public interface PaymentResultListener {

	/**
	 * 支付完成的回调
	 * 
	 * @param resultCode
	 * @param resultMsg
	 */
	void onPaymentResult(String resultCode, String resultMsg);
}

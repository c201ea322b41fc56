package com.talvatia.sxf.request;

/**
 * b17接口的回调
 *
 */
public interface TxnResponseListener {

	/**
	 * @param rcd 响应码
	 * @param rDesc 响应描述
	 * @param mcd 商户号
	 * @param mnm 商户名称
	 * @param gdNum 商品编号
	 * @param rTm 响应时间
	 * @param amount 支付金额
	 */
	void onSuccess(String rcd, String rDesc, String mcd, String mnm, String gdNum, String rTm, String amount);

	/**
	 * @param rcd 响应码
	 * @param description 响应描述信息
	 */
	void onFailure(String rcd, String description);
}

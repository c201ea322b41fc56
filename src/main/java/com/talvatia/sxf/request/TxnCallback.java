/*
 * Receives the b18 result; a successful result also carries the Fee value.
 */
package com.talvatia.sxf.request;

/**
 * B18接口的请求回调
 */
public interface TxnCallback {

	public void onSuccess(String rcd, String rDesc, String feeAmount);

	public void onFailure(String rcd, String rDesc);
}

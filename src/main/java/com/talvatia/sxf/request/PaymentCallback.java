/*
 * PaymentRequest passes the payment reply or error: code, description, fee.
 */
package com.talvatia.sxf.request;

public interface PaymentCallback {

	void onPaymentResult(String rcd, String rDesc, String fee);

}

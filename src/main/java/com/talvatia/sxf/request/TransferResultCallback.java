/*
 * AccountRequest passes the v04 reply: code, description, AcntCfBalance.
 */
package com.talvatia.sxf.request;

public interface TransferResultCallback {

	void onTransferResult(String rcd, String rDesc, String cfBalance);

}

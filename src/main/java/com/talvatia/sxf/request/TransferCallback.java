/*
 * TransferRequest passes the reply: code, description, and the Fee value.
 */
package com.talvatia.sxf.request;

public interface TransferCallback {

	void onTransfer(String rcd, String rDesc, String rest);

}

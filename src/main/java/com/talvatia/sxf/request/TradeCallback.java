/*
 * TradeQueryRequest passes the reply: code, description, TAmt and OSsn values.
 */
package com.talvatia.sxf.request;

public interface TradeCallback {

	void onTradeResult(String rcd, String rDesc, String totalAmount,String ono);

}

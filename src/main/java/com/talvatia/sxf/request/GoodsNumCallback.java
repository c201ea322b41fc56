/*
 * Receives the code and description for the goods-number request.
 */
package com.talvatia.sxf.request;

public interface GoodsNumCallback {
	void onResult(String rspCode, String rspDesc);
}

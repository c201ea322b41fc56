/*
 * Builds the trade query posted to url plus "b07.do", with seven named slots, and reads a
 * four-value reply of Rcd, RDesc, TAmt and OSsn. notifyResult hands these to TradeCallback in that
 * order. The constructor builds the layout first, and each setter then keeps its value and writes
 * it to its slot through setParamAt.
 */
package com.talvatia.sxf.request;

import java.io.Serializable;

public class TradeQueryRequest extends BaseRequest implements Serializable {
	private String terminalId3;
	private String loginId3;
	private String version;
	private String txnType; 
	private String merchantCode;
	private String goodsNum;

	private TradeCallback callback;
	
	public TradeQueryRequest() {
		this.initParams();
	}

	/**
	 * Skips the write when no value array exists; the index must match initParams, e.g. 4 for MCd.
	 */
	private void setParamAt(int index,String param) {
		if (fieldValues != null) {
			fieldValues[index] = param;
		}
	}
	
	/**
	 * Returns the merchant code last passed to setMerchantCode, or null before any call.
	 */
	public String getErrorInfo() {
		return merchantCode;
	}
	
	public void setCallback(TradeCallback cb) {
		callback = cb;
	}
	
	public void setTerminalId(String terminalId) {
		this.terminalId3 = terminalId;
		this.setParamAt(0, terminalId);
	}

	@Override
	protected void notifyResult() {
		callback.onTradeResult(responseValues[0],responseValues[1],responseValues[2],
				responseValues[3]);		
	}
	public void setLoginId(String loginId) {
		this.loginId3 = loginId;
		this.setParamAt(1, loginId);
	}

	public void setVersion(String ver) {
		this.version = ver;
		this.setParamAt(2, ver);
	}

	public void setTxnType(String txnType) {
		this.txnType = txnType;
		this.setParamAt(3, txnType);
	}
	
	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
		this.setParamAt(4, merchantCode);
	}
	
	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
		this.setParamAt(5, goodsNum);
	}

	@Override
	protected void onError(String err) {
		// Errors arrive with result code "FFFF" and nulls for the amount and serial.
		callback.onTradeResult("FFFF", err,null,null);
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	/**
	 * Slot 6, Rmk1, is filled from the inherited deviceModel here and has no setter.
	 */
	protected void initParams() {
		url += "b07.do";
		fieldCount = 7;
		fieldNames = new String[fieldCount];
		fieldValues = new String[fieldCount];
		
		fieldNames[0] = "Tid";
		fieldValues[0] = terminalId3;
		fieldNames[1] = "Lid";
		fieldValues[1] = loginId3;
		fieldNames[2] = "Ver";
		fieldValues[2] = version;
		fieldNames[3] = "TxnTp";
		fieldValues[3] = txnType;
		fieldNames[4] = "MCd";
		fieldValues[4] = merchantCode;
		fieldNames[5] = "GdNum";
		fieldValues[5] = goodsNum;
		fieldNames[6] = "Rmk1";
		fieldValues[6] = deviceModel;
		
		responseFieldCount = 4;
		responseFieldNames = new String[responseFieldCount];
		responseValues = new String[responseFieldCount];
		
		responseFieldNames[0] = "Rcd";
		responseFieldNames[1] = "RDesc";
		responseFieldNames[2] = "TAmt";
		responseFieldNames[3] = "OSsn";
		
	}
	
	
}

/*
 * Collects quick pay values in slot order and copies them into a new QuickPayRequest.
 */
package com.talvatia.sxf.request;

public class QuickPayRequestBuilder {
	/**
	 * Ten slots matching the request layout from Tid to Rmk2. The with-methods here fill slots 0
	 * to 6, so Ono, Rmk1 and Rmk2 stay null.
	 */
	private String[] values = new String[10];

	public QuickPayRequestBuilder() {
	}
	
	public QuickPayRequest build(){
		QuickPayRequest request = new QuickPayRequest();
		// Copies all ten slots, so the request's fieldValues must hold at least ten entries.
		for(int i = 0 ; i < values.length ; ++i){
			request.fieldValues[i] = values[i];
		}
		
		return request;
	}
	
	public QuickPayRequestBuilder withTerminalId(String terminalId){
		values[0] = terminalId;
		return this;
	}
	
	public QuickPayRequestBuilder withLoginId(String loginId){
		values[1] = loginId;
		return this;
	}
	
	public QuickPayRequestBuilder withVersion(String version){
		values[2] = version;
		return this;
	}
	
	public QuickPayRequestBuilder withTxnType(String txnType){
		values[3] = txnType;
		return this;
	}
	
	public QuickPayRequestBuilder withTranCode(String tranCode){
		values[4] = tranCode;
		return this;
	}
	
	public QuickPayRequestBuilder withAmount(String amount){
		values[5] = amount;
		return this;
	}
	
	public QuickPayRequestBuilder withIno(String ino){
		values[6] = ino;
		return this;
	}
}

package com.talvatia.sxf.request;

import com.talvatia.sxf.trans.TransRequest;

/**
 * 信用卡还款（b04）：setCardNo是被还款的信用卡号，刷卡的卡号用setPan
 */
public class CardBackRequest extends TransRequest {

	public CardBackRequest() {
		super("b04");
	}

	@Override
	public void setCardNo(String cardNo) {
		put("Ino", cardNo);
	}

	/**
	 * 信用卡持卡人姓名
	 */
	public void setUserName(String userName) {
		put("Inm", userName);
	}

	/**
	 * 还款附言
	 */
	public void setMessage(String message) {
		put("Rmk", message);
	}
}

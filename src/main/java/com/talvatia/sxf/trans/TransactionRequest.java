package com.talvatia.sxf.trans;

/**
 * 游戏充值（b14）
 */
public class TransactionRequest extends TransRequest {

	public TransactionRequest() {
		super("b14");
	}

	/**
	 * 缴费码（充值的手机号/账号）
	 */
	public void setPayCode(String payCode) {
		put("Mno", payCode);
	}

	public void setGameCode(String gameCode) {
		put("GdNum", gameCode);
	}

	public void setGameNum(String gameNum) {
		put("UK", gameNum);
	}
}

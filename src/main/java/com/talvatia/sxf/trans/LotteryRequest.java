package com.talvatia.sxf.trans;

/**
 * 彩票投注下单（c04），字段名同request.LotteryRequest的下单报文
 */
public class LotteryRequest extends TransRequest {

	public LotteryRequest() {
		super("c04");
	}

	public void setLotteryNo(String lotteryNo) {
		put("LotteryNo", lotteryNo);
	}

	public void setBatchCode(String batchCode) {
		put("BatchCode", batchCode);
	}

	public void setBetNum(String betNum) {
		put("BetNum", betNum);
	}

	public void setBetMultiples(String betMultiples) {
		put("BetMultiples", betMultiples);
	}

	public void setBetContent(String betContent) {
		put("BetNumContent", betContent);
	}

	public void setTradeDate(String tradeDate) {
		put("TradeDt", tradeDate);
	}

	public void setBetType(String betType) {
		put("BetTp", betType);
	}

	public void setUserName(String userName) {
		put("Cnm", userName);
	}

	/**
	 * 身份证号，证件类型随之为身份证（0）
	 */
	public void setIdCardNo(String idCardNo) {
		put("Cno", idCardNo);
		put("Ctp", "0");
	}

	/**
	 * 资金流向标识
	 */
	public void setFundFlag(String fundFlag) {
		put("FundFlag", fundFlag);
	}

}

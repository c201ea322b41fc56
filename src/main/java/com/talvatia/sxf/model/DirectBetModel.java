package com.talvatia.sxf.model;

import com.talvatia.sxf.util.LotteryUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 超级大乐透的一注投注：前区红球5个、后区蓝球2个起选
 */
public class DirectBetModel implements Serializable {
	private List redNumbers;
	private List blueNumbers;
	private String betType = "";
	private String betCode = "";
	private int count = 0;
	private int multiple = 0;

	public DirectBetModel() {
	}

	/**
	 * 由订单详情的一注还原，与 BetTicket(BookingModel) 相同：cardNo 为倍数，orderNo 为以"|"分隔的前区和后区号码
	 */
	public DirectBetModel(BookingModel bm) {
		multiple = Integer.parseInt(bm.getCardNo());
		String codes = bm.getOrderNo();
		int i = codes.indexOf("|");
		redNumbers = LotteryUtils.splitToList(codes.substring(0, i));
		blueNumbers = LotteryUtils.splitToList(codes.substring(i + 1, codes.length()));
		count = Integer.parseInt(LotteryUtils.countCombinationPairs(redNumbers.size(), blueNumbers.size()));
		if (redNumbers.size() > 5 || blueNumbers.size() > 2) {
			betType = "直选复式";
			betCode = "102";
		} else if (redNumbers.size() == 5 && blueNumbers.size() == 2) {
			betType = "直选单式";
			betCode = "101";
		}
	}

	public List getRedNumbers() {
		return redNumbers;
	}
	public void setRedNumbers(List redNumbers) {
		this.redNumbers = redNumbers;
	}
	public List getBlueNumbers() {
		return blueNumbers;
	}
	public void setBlueNumbers(List blueNumbers) {
		this.blueNumbers = blueNumbers;
	}
	public String getBetType() {
		return betType;
	}
	public void setBetType(String betType) {
		this.betType = betType;
	}
	public String getBetCode() {
		return betCode;
	}
	public void setBetCode(String betCode) {
		this.betCode = betCode;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getMultiple() {
		return multiple;
	}
	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}
}

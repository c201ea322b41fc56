/*
 * Splits a BookingModel's order number into a front list and a back list at "|", and stores both
 * with a bet count from LotteryUtils and a type name and code. More than six front numbers, or
 * more than one back number, make it 复式 with code 102. Exactly six front and one back make it 单式
 * with code 101.
 */
package com.talvatia.sxf.model;

import com.talvatia.sxf.util.LotteryUtils;

import java.io.Serializable;
import java.util.List;

public class BetTicket implements Serializable{
	
	private List frontNumbers;
	private List backNumbers;
	private String typeName = "";
	private int betCount = 0;
	private int multiple = 0;
	private String typeCode = "";
	
	public BetTicket(){
		
	}
	
	public BetTicket(BookingModel bm){
		multiple = Integer.parseInt(bm.getCardNo());
		String codes = bm.getOrderNo();// 以|分隔
		// The text must contain "|": without it indexOf returns -1 and substring(0, -1) throws
		// StringIndexOutOfBoundsException. Only the first "|" splits, so any later one stays in
		// the back part.
		int i = codes.indexOf("|");
		String front = codes.substring(0, i);
		String back = codes.substring(i + 1, codes.length());
		frontNumbers = LotteryUtils.splitToList(front);
		backNumbers = LotteryUtils.splitToList(back);
		betCount = LotteryUtils.countCombinationsOfSix(frontNumbers.size(), backNumbers.size());
		// Counts such as five front and one back, or six front and no back, match neither branch,
		// so typeName and typeCode keep their empty defaults.
		if (frontNumbers.size() > 6 || backNumbers.size() > 1){
			setTypeName("复式");
			setTypeCode("102");
		}else if (frontNumbers.size() == 6 && backNumbers.size() == 1){
			setTypeName("单式");
			setTypeCode("101");
		}
	}

	public String getTypeName() {
		return typeName;
	}

	public void setBetCount(int betCount) {
		this.betCount = betCount;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setFrontNumbers(List frontNumbers) {
		this.frontNumbers = frontNumbers;
	}

	public int getBetCount() {
		return betCount;
	}

	public void setMultiple(int multiple) {
		this.multiple = multiple;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public void setBackNumbers(List backNumbers) {
		this.backNumbers = backNumbers;
	}

	public int getMultiple() {
		return multiple;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public List getFrontNumbers() {
		return frontNumbers;
	}

	public List getBackNumbers() {
		return backNumbers;
	}

	
}

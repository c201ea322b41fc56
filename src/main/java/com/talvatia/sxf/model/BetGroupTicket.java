/*
 * Builds a lottery ticket summary from a BookingModel by reading its passenger-name field as the
 * play code, its card-number field as the multiple, and its order-number field as the picked
 * numbers. Codes 101 and 102 split the numbers into three position groups; every other code puts
 * them into one list. Codes 202, 801 and 302 then set a bet count and display name from that list.
 * The setters and getters read and write the same fields without going through the constructor.
 */
package com.talvatia.sxf.model;

import com.talvatia.sxf.util.InputValidator;
import com.talvatia.sxf.util.LotteryUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class BetGroupTicket implements Serializable {
	
	private List frontNumbers;// for ZU 3/6
	private List groupOne;// for ZX
	private List groupTwo;
	private List groupThree;
	private String typeName = "";
	/**
	 * Stays 0, and typeName stays empty, for any code other than 101, 102, 202, 801 or 302.
	 */
	private int betCount = 0;
	private int multiple = 0;
	private String typeCode = "";
	
	

	public BetGroupTicket(){
		
	}
	
	public BetGroupTicket(BookingModel bm){
		typeCode = bm.getPassengerName();		
		// parseInt throws NumberFormatException unless the card-number field holds a whole number.
		multiple = Integer.parseInt(bm.getCardNo());
		String codes = bm.getOrderNo();
		
		// 直选：三组号码以，分割
		if (typeCode.equals("101") || typeCode.equals("102")){
			// Needs at least three comma-separated parts, otherwise reading groupCodes[2] throws
			// ArrayIndexOutOfBoundsException; any parts after the third are ignored.
			String[] groupCodes = codes.split(",");
			groupOne = Arrays.asList(InputValidator.splitChars(groupCodes[0]));
			groupTwo = Arrays.asList(InputValidator.splitChars(groupCodes[1]));
			groupThree = Arrays.asList(InputValidator.splitChars(groupCodes[2]));
			betCount = Integer.parseInt(LotteryUtils.productOfThree(groupOne.size(), groupTwo.size(), groupThree.size()));
			// One group with more than one entry is enough for the compound name: group sizes 2,
			// 1, 1 give 直选复式, and sizes 1, 1, 1 give 直选单式.
			if (groupOne.size() > 1 || groupTwo.size() > 1 || groupThree.size() > 1)
				setTypeName("直选复式");
			else
				setTypeName("直选单式");
			// Returning here leaves frontNumbers null for codes 101 and 102, so readers of those
			// tickets must use the three group lists.
			return;
		} else{
			frontNumbers = LotteryUtils.splitToList(codes);
		}
		
		
		// Code 202 counts pairs from the list size. Codes 801 and 302 both count triples and
		// differ only in the name they set.
		if (typeCode.equals("202")){
			betCount = Integer.parseInt(LotteryUtils.countPairs(frontNumbers.size()));
			setTypeName("组三复式");
		}else if (typeCode.equals("801")){
			betCount = Integer.parseInt(LotteryUtils.countTriples(frontNumbers.size()));
			setTypeName("组六单式");
		}else if (typeCode.equals("302")){
			betCount = Integer.parseInt(LotteryUtils.countTriples(frontNumbers.size()));
			setTypeName("组六复式");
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

	public void setGroupOne(List groupOne) {
		this.groupOne = groupOne;
	}

	public int getMultiple() {
		return multiple;
	}

	public void setGroupTwo(List groupTwo) {
		this.groupTwo = groupTwo;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setGroupThree(List groupThree) {
		this.groupThree = groupThree;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public List getFrontNumbers() {
		return frontNumbers;
	}

	public List getGroupOne() {
		return groupOne;
	}

	public List getGroupTwo() {
		return groupTwo;
	}

	public List getGroupThree() {
		return groupThree;
	}

	
}

/*
 * Holds one lottery draw's number, batch code, and start, sale-end and draw times as strings, all
 * null until set. startTime can be set and appears in toString, but no getter returns it.
 */
package com.talvatia.sxf.model;

import java.io.Serializable;

public class LotteryRecord implements Serializable{
	
	private String lotteryNo = null;
	private String batchCode = null; // 批次号
	private String startTime = null; // 起始时间
	private String endTime = null; // 销售截止时间
	private String openAwardTime = null; // 开奖时间
	
	public String getLotteryNo() {
		return lotteryNo;
	}
	public void setLotteryNo(String lotteryNo) {
		this.lotteryNo = lotteryNo;
	}
	public String getBatchCode() {
		return batchCode;
	}
	public void setBatchCode(String batchCode) {
		this.batchCode = batchCode;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getOpenAwardTime() {
		return openAwardTime;
	}
	/**
	 * The parameter is named end, but it sets endTime.
	 */
	public void setEndTime(String end) {
		this.endTime = end;
	}
	
	public void setOpenAwardTime(String openTime) {
		this.openAwardTime = openTime;
	}
	
	@Override
	public String toString() {
		// Lists all five fields under the label "Record", including startTime.
		return "Record [lotteryNo=" + lotteryNo + ", batchCode=" + batchCode
				+ ", startTime=" + startTime + ", endTime="
				+ endTime + ", openAwardTime=" + openAwardTime + "]";
	}
}

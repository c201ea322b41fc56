package com.talvatia.sxf.model;


/**
 * 一条交易记录
 */
public class TransactionRecordModel {
	private String transSsn;
	private String recordCode;
	private String outUserNo;
	private String inUserNo;
	private String money;
	private String payDate;
	private String transTime;
	private String rspCode;
	private String rspDesc;

	public String getTransSsn() {
		return transSsn;
	}
	public void setTransSsn(String transSsn) {
		this.transSsn = transSsn;
	}
	public String getRecordCode() {
		return recordCode;
	}
	public void setRecordCode(String recordCode) {
		this.recordCode = recordCode;
	}
	public String getOutUserNo() {
		return outUserNo;
	}
	public void setOutUserNo(String outUserNo) {
		this.outUserNo = outUserNo;
	}
	public String getInUserNo() {
		return inUserNo;
	}
	public void setInUserNo(String inUserNo) {
		this.inUserNo = inUserNo;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getPayDate() {
		return payDate;
	}
	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}
	public String getTransTime() {
		return transTime;
	}
	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}
	public String getRspCode() {
		return rspCode;
	}
	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}
	public String getRspDesc() {
		return rspDesc;
	}
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}
}

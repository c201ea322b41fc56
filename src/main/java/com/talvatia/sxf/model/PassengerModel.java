package com.talvatia.sxf.model;

import java.io.Serializable;

/**
 * 常用银行卡：id=卡号，type=户名，name=银行名称；快捷支付卡另有 flag=支付卡标志，
 * encryptedCardNo=卡类型，no=银行预留手机号
 */
public class PassengerModel implements Serializable {
	private String id;
	private String type;
	private String name;
	private String flag;
	private String encryptedCardNo;
	private String no;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	/**
	 * 默认支付卡，PayCard 为 1
	 */
	public boolean isFlag() {
		return "1".equals(flag);
	}
	public void setEncryptedCardNo(String encryptedCardNo) {
		this.encryptedCardNo = encryptedCardNo;
	}
	/**
	 * 卡类型，存于 encryptedCardNo
	 */
	public String getCardNo() {
		return encryptedCardNo;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public String getMobileNo() {
		return no;
	}
	public String getShortName() {
		return name;
	}
}

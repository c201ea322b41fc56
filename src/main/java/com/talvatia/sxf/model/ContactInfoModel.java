package com.talvatia.sxf.model;

import java.io.Serializable;

/**
 * 机票联系人
 */
public class ContactInfoModel implements Serializable {
	/**
	 * 联系人id
	 */
	private String id;
	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 手机号码
	 */
	private String phone;
	/**
	 * 电子邮箱
	 */
	private String email;
	/**
	 * 其他联系方式
	 */
	private String other;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getOther() {
		return other;
	}
	public void setOther(String other) {
		this.other = other;
	}
	/**
	 * 下单时作为 OtherLinkMethod 上送
	 */
	public String getOtherLinkMethod() {
		return other;
	}
}

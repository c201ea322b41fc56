/*
 * Holds the text shown for a payment: a title, content, detail, note and remark, each defaulting
 * to an empty string, plus an integer status. Unlike most of the other models here, it is not
 * Serializable.
 */
package com.talvatia.sxf.model;

/**
 * 支付参数实体类
 */
public class PayParams {
	/**
	 * 支付的标题
	 */
	private String title = "";
	/**
	 * 支付的描述
	 */
	private String content = "";
	/**
	 * 支付的详情
	 */
	private String detail = "";
	/**
	 * 面额选择
	 */
	private String note = "";
	/**
	 * 支付备注
	 */
	private String remark = "";
	/**
	 * 支付状态
	 */
	private int status = 0;

	public String getTitle() {
		return title;
	}
 
	/**
	 * status stays 0 until this setter is called.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getStatus() {
		return status;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}
}

/*
 * Carries the result of a list request: a code and a message, both starting as empty strings, plus
 * an items list and a second list kept in extras.
 */
package com.talvatia.sxf.model;

import java.io.Serializable;
import java.util.List;

/*
 *获取数据集合的通用读取类
 */
public class ListResult implements Serializable {
	/**
	 * 错误编码
	 */
	private String code = "";
	/**
	 * 描述信息
	 */
	private String message = "";
	private List items;
	/**
	 * Written by setExtras and read back only through getContactList; stays null until set.
	 */
	private List extras;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List getItems() {
		return items;
	}
	/**
	 * 联系人列表（乘机人查询时随 items 一并返回）
	 */
	public void setExtras(List extras) {
		this.extras = extras;
	}
	public List getContactList() {
		return extras;
	}

}

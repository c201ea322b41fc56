package com.talvatia.sxf.model;

import java.io.Serializable;

/**
 * 常用乘机人：groupCode=乘机人id，itemCode=姓名，itemName=证件号码
 */
public class CompositeCodeKey implements Serializable {
	private String groupCode;
	private String itemCode;
	private String itemName;

	public String getGroupCode() {
		return groupCode;
	}
	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}
	public String getItemCode() {
		return itemCode;
	}
	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
}

package com.talvatia.sxf.model;

import java.util.List;

/**
 * 消息列表及系统、个人消息条数
 */
public class MessageGroupModel {
	private List list;
	private int messageType;
	private int systemCount;
	private int selfCount;

	public List getList() {
		return list;
	}
	public void setList(List list) {
		this.list = list;
	}
	public int getMessageType() {
		return messageType;
	}
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
	public int getSystemCount() {
		return systemCount;
	}
	public void setSystemCount(int systemCount) {
		this.systemCount = systemCount;
	}
	public int getSelfCount() {
		return selfCount;
	}
	public void setSelfCount(int selfCount) {
		this.selfCount = selfCount;
	}
}

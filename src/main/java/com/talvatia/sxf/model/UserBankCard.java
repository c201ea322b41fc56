/*
 * Links a user id to a bank card number as one row of the "MyReflectCard" table. The Cursor
 * constructor reads id, userid and bankCardNo by name, and toContentValues writes all three back.
 * Both strings start empty, so a new object saves "" rather than null.
 */
package com.talvatia.sxf.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.talvatia.sxf.database.TableEntity;

import java.io.Serializable;

/**
 * 银行卡表对象
 */
public class UserBankCard extends TableEntity implements Serializable{
	/**
	 * 唯一标识id
	 */
	private int recordId;
	/**
	 * 用户id
	 */
	private String userid="";
	/**
	 *银行卡号
	 */
	private String bankCardNo="";
	/**
	 * 无参构告方法
	 */
	public UserBankCard() {
		
	}
	public UserBankCard(Cursor cursor)
	{	
		recordId=cursor.getInt(cursor.getColumnIndex("id"));
		// Cursor.getString returns null for a NULL column, so after this read the fields can be
		// null despite their empty defaults.
		userid=cursor.getString(cursor.getColumnIndex("userid"));
		bankCardNo=cursor.getString(cursor.getColumnIndex("bankCardNo"));
	}
	
	@Override
	public String getTableName()
	{
		return "MyReflectCard";
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	@Override
	public ContentValues toContentValues()
	{
		ContentValues cv=new ContentValues();
		// id is included, so an object made with the no-argument constructor saves key 0.
		cv.put("id", recordId);
		cv.put("userid", userid);
		cv.put("bankCardNo", bankCardNo);
		return cv;
	}
	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}
	public String getBankCardNo() {
		return bankCardNo;
	}
	@Override
	public String toString() {
		return "TalvatiaAccReflectBankCardModel [id=" + recordId + ", userid="
				+ userid + ", bankCardNo=" + bankCardNo + "]";
	}
	

}

/*
 * Maps one row of the "BussinessRecord" table to and from an object. The Cursor constructor reads
 * five columns by name, and toContentValues writes the same five columns back for the TableEntity
 * storage code.
 */
package com.talvatia.sxf.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.talvatia.sxf.database.TableEntity;

import java.io.Serializable;

public class BusinessRecord extends TableEntity implements Serializable{
	/**
	 * 记录id
	 */
	private int recordId;
	/**
	 * 业务编号
	 */
	private String bussinessNo;
	/**
	 * 业务类型
	 */
	private String bussinessType;
	/**
	 * 最后一次时间
	 */
	private String lastTime;
	/**
	 * 用户标识
	 */
	private String aidCode;
	/**
	 * 没有参数的构造方法
	 */
	public BusinessRecord() {
	}
	public BusinessRecord(Cursor cursor)
	{
		// The cursor must already be positioned on a row and must contain every column read here,
		// because each value is looked up by column name.
		recordId=cursor.getInt(cursor.getColumnIndex("id"));
		bussinessNo=cursor.getString(cursor.getColumnIndex("bussinessNo"));
		bussinessType=cursor.getString(cursor.getColumnIndex("bussinessType"));
		lastTime=cursor.getString(cursor.getColumnIndex("lastTime"));
		aidCode=cursor.getString(cursor.getColumnIndex("aidCode"));
	}

	public void setBussinessNo(String bussinessNo) {
		this.bussinessNo = bussinessNo;
	}
	 //返回数据库表名
	@Override
	public String getTableName() {
		return "BussinessRecord";
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues cv=new ContentValues();
		// Putting id here makes the stored key come from recordId, which is 0 for an object built
		// with the no-argument constructor.
		cv.put("id", recordId);
		cv.put("bussinessNo", bussinessNo);
		cv.put("bussinessType", bussinessType);
		cv.put("lastTime", lastTime);
		cv.put("aidCode", aidCode);
		return cv;
	}
	public void setBussinessType(String bussinessType) {
		this.bussinessType = bussinessType;
	}
	public String getBussinessNo() {
		return bussinessNo;
	}
	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
	public String getAidCode() {
		return aidCode;
	}
	public void setAidCode(String aidCode) {
		this.aidCode = aidCode;
	}
    
}

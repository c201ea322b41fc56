package com.talvatia.sxf.model;

import android.database.Cursor;

import java.io.Serializable;

/**
 * 航空公司信息，读自 AirCompanyInfo 表
 */
public class AirCompanyInfoModel implements Serializable {
	/**
	 * 航空公司名称
	 */
	private String name;
	/**
	 * 航空公司二字码
	 */
	private String airlineCode;

	/**
	 * 游标构造方法
	 * @param cursor
	 */
	public AirCompanyInfoModel(Cursor cursor) {
		name = cursor.getString(cursor.getColumnIndex("name"));
		airlineCode = cursor.getString(cursor.getColumnIndex("airline_code"));
	}

	public String getName() {
		return name;
	}

	public String getAirlineCode() {
		return airlineCode;
	}
}

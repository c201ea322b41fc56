package com.talvatia.sxf.model;

import android.database.Cursor;

import java.io.Serializable;

/**
 * 机场信息，读自 AirPortInfo 表
 */
public class AirportInfoModel implements Serializable {
	/**
	 * 机场三字码
	 */
	private String airportCode;
	/**
	 * 机场名称
	 */
	private String airportName;
	/**
	 * 城市名称
	 */
	private String cityName;
	/**
	 * 城市代码
	 */
	private String cityCode;

	/**
	 * 游标构造方法
	 * @param cursor
	 */
	public AirportInfoModel(Cursor cursor) {
		airportCode = cursor.getString(cursor.getColumnIndex("airport_code"));
		airportName = cursor.getString(cursor.getColumnIndex("airport_name"));
		cityName = cursor.getString(cursor.getColumnIndex("city_name"));
		cityCode = cursor.getString(cursor.getColumnIndex("city_code"));
	}

	public String getAirportCode() {
		return airportCode;
	}

	public String getAirportName() {
		return airportName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityCode() {
		return cityCode;
	}
}

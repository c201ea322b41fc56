package com.talvatia.sxf.model;

import android.database.Cursor;

import java.io.Serializable;

/**
 * 省份，读自 Provinces 表
 */
public class ProvinceModel implements Serializable {
	/**
	 * 省份代码
	 */
	private String provinceCode;
	/**
	 * 省份名称
	 */
	private String provinceName;

	/**
	 * 游标构造方法
	 * @param cursor
	 */
	public ProvinceModel(Cursor cursor) {
		provinceCode = cursor.getString(cursor.getColumnIndex("provinceCode"));
		provinceName = cursor.getString(cursor.getColumnIndex("provinceName"));
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}
}

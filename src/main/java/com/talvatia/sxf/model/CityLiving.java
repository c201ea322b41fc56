/*
 * Stores one local bill-payment company row of the "CityLinvings" table, found by province and
 * city code, together with its service code, company code and name, state, and the name and length
 * of the payer's account number. The Cursor constructor reads nine columns by name, and
 * toContentValues writes eight of them back, leaving out id. The setters let a caller fill a new
 * object before saving it, and the getters return the stored values.
 */
package com.talvatia.sxf.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.talvatia.sxf.database.TableEntity;

import java.io.Serializable;

/**
 * 本地生活费
 */
public class CityLiving extends TableEntity implements Serializable{
	/**
	 *  记录id
	 */
	private int recordId;	
	/**
	 * 省份代码
	 */
	private String provinceCode;
	/**
	 *城市代码
	 */
	private String cityCode;	
	/**
	 * 水电标识码
	 */
	private String serviceCode;
	/**
	 * 生活缴费代码
	 */
	private String companyCode;
	/**
	 * 生活缴费的单位名称
	 */
	private String companyName;
	/**
	 * 城市缴费的单位状态
	 */
	private int state;
	/**
	 * 缴费的户号名称
	 */
	private String accountName;
	/**
	 * 缴费的户号长度
	 */
	private String accountLength;
	/**
	 * 无参构造方法
	 */
	public CityLiving() {
		// Only calls the TableEntity constructor, so every field keeps its default: null strings,
		// and 0 for recordId and state.
		super();
	}
	/**
	 * 游标构造方法
	 * @param cursor
	 */
	public CityLiving(Cursor cursor)
	{	
		// The cursor must be positioned on a row that has all nine named columns; the order of
		// reads here does not matter because each value is found by name.
		recordId=cursor.getInt(cursor.getColumnIndex("id"));
		cityCode=cursor.getString(cursor.getColumnIndex("cityCode"));
		serviceCode=cursor.getString(cursor.getColumnIndex("serviceCode"));
		companyName=cursor.getString(cursor.getColumnIndex("companyName"));
		companyCode=cursor.getString(cursor.getColumnIndex("companyCode"));
		// state is the only field besides id that is read and written as an integer; accountLength
		// is kept as text even though it holds a length.
		state=cursor.getInt(cursor.getColumnIndex("state"));
		accountName=cursor.getString(cursor.getColumnIndex("accountName"));
		provinceCode=cursor.getString(cursor.getColumnIndex("provinceCode"));
		accountLength=cursor.getString(cursor.getColumnIndex("accountLength"));
	}

	@Override
	public String getTableName()
	{
		return "CityLinvings";
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	@Override
	public ContentValues toContentValues()
	{
		ContentValues cv=new ContentValues();
		// id is left out, so saving these values does not set the key. The put order differs from
		// the read order, which is harmless because ContentValues is keyed by column name.
		cv.put("cityCode", cityCode);
		cv.put("serviceCode", serviceCode);
		cv.put("companyCode", companyCode);
		cv.put("companyName", companyName);
		cv.put("state", state);
		cv.put("accountName", accountName);
		cv.put("accountLength", accountLength);
		cv.put("provinceCode", provinceCode);
		return cv;
	}

	public void setAccountLength(String accountLength) {
		this.accountLength = accountLength;
	}
	public String getProvinceCode() {
		return provinceCode;
	}
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	public String getAccountLength() {
		return accountLength;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCompanyCode() {
		return companyCode;
	}
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public int getState() {
		return state;
	}
	public String getAccountName() {
		return accountName;
	}
	@Override
	public String toString() {
		return "CityLivingModel [provinceCode=" + provinceCode + ", cityCode="
				+ cityCode + ", companyCode=" + companyCode + ", companyName="
				+ companyName + ", accountName=" + accountName
				+ ", accountLength=" + accountLength + ", id=" + recordId
				+ ", serviceCode=" + serviceCode + ", state=" + state + "]";
	}

	
}

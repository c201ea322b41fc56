/*
 * Holds one row of the "cardBin" table, which relates a card number's leading digits and lengths
 * to a bank name and card type. The Cursor constructor reads six columns by name. toContentValues
 * writes back every column except id, and the getters expose the bank name and card type.
 */
package com.talvatia.sxf.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.talvatia.sxf.database.TableEntity;

import java.io.Serializable;

/**
 * 卡BIN信息表对象
 */
public class CardBin extends TableEntity implements Serializable{
	/**
	 *记录id
	 */
	private int recordId;	
	/**
	 *卡号的keyBefore长度
	 */
	private String cardBeforeLength;	
	/**
	 *卡号的长度
	 */
	private String cardLength;
	/**
	 *卡号的bin
	 */
	private String cardBefore;
	/**
	 * 所属银行的名称
	 */
	private String bankName;
	/**
	 * 卡的类 型
	 */
	private String cardType;
	/**
	 * 有一个游标的构造方法
	 * @param cursor
	 */
	public CardBin(Cursor cursor)
	{	
		// The cursor must be positioned on a row that contains all six named columns.
		recordId=cursor.getInt(cursor.getColumnIndex("id"));
		cardBeforeLength=cursor.getString(cursor.getColumnIndex("cardBeforeLength"));
		cardLength=cursor.getString(cursor.getColumnIndex("cardLength"));
		cardBefore=cursor.getString(cursor.getColumnIndex("cardBefore"));
		bankName=cursor.getString(cursor.getColumnIndex("bankName"));
		cardType=cursor.getString(cursor.getColumnIndex("cardType"));
	}

	@Override
	public String getTableName()
	{
		return "cardBin";
	}

	
	@Override
	public ContentValues toContentValues()
	{
		ContentValues cv=new ContentValues();
		// id is left out, so values built here never set the key column; the database side decides
		// it.
		cv.put("cardBeforeLength", cardBeforeLength);
		cv.put("cardLength", cardLength);
		cv.put("cardBefore", cardBefore);
		cv.put("bankName", bankName);
		cv.put("cardType", cardType);
		return cv;
	}

	/**
	 * 返回所属银行的名称
	 */
	public String getBankName() {
		return bankName;
	}
	/**
	 * 返回卡的类型
	 */
	public String getCardType() {
		return cardType;
	}

	@Override
	public String toString() {
		// Prints all six fields, including the id read from the cursor.
		return "CardBinModel [id=" + recordId + ", cardBeforeLength="
				+ cardBeforeLength + ", cardLength=" + cardLength
				+ ", cardBefore=" + cardBefore + ", bankName=" + bankName
				+ ", cardType=" + cardType + "]";
	}
	
	
}

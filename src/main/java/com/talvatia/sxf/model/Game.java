/*
 * Represents one lottery game row of the "Game" table. The Cursor constructor and toContentValues
 * read and write the code, name, price and points by column name, and the price uses the column
 * name "gamePirce". A second constructor builds an entry from only an id and a name.
 */
package com.talvatia.sxf.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.talvatia.sxf.database.TableEntity;

import java.io.Serializable;

/**
 * 彩票对象
 */
public class Game extends TableEntity implements Serializable{
	/**
	 * 彩票id
	 */
	private int recordId;
	/**
	 * 彩票的代码
	 */
	private String gameCode;	
	/**
	 * 彩票的名称
	 */
	private String gameName;
	/**
	 * 彩票的价格
	 */
	private String gamePrice;
	/**
	 * 彩票的积分
	 */
	private String points;
	public Game()
	{
		
	}
	/**
	 * 游标的构造方法
	 * @param cursor
	 */
	public Game(Cursor cursor)
	{	
		recordId=cursor.getInt(cursor.getColumnIndex("id"));
		gameCode=cursor.getString(cursor.getColumnIndex("gameCode"));
		gameName=cursor.getString(cursor.getColumnIndex("gameName"));
		// The column name here, and in toContentValues, must stay "gamePirce" for the price to
		// load and save against the same column.
		gamePrice=cursor.getString(cursor.getColumnIndex("gamePirce"));
		points=cursor.getString(cursor.getColumnIndex("points"));
	}
	
	public Game(int id, String gameName)
	{
		// Sets the other text fields to empty strings, so the getters and toString show "" rather
		// than null for an entry made from an id and name.
		recordId = id;
		gameCode = "";
		this.gameName = gameName;
		gamePrice = "";
		points = "";
	}

	@Override
	public String getTableName()
	{
		return "Game";
	}

	
	@Override
	public ContentValues toContentValues()
	{
		ContentValues cv=new ContentValues();
		// id is left out, so these values never set the key column.
		cv.put("gameCode", gameCode);
		cv.put("gameName", gameName);
		cv.put("gamePirce", gamePrice);
		cv.put("points", points);
		return cv;
	}
	public String getGameCode() {
		return gameCode;
	}
	public String getGameName() {
		return gameName;
	}
	public String getGamePrice() {
		return gamePrice;
	}			
	public String getPoints() {
		return points;
	}

	@Override
	public String toString() {
		return "GameModel [gameCode=" + gameCode + ", gameName=" + gameName
				+ ", id=" + recordId + ", gamePirce=" + gamePrice + ",points="+points+"]";
	}	
}

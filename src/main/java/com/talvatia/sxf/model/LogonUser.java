/*
 * Describes a saved login for the "LogonUser" table. toContentValues writes the id, account,
 * password, save-password flag and last logon time by column name. The class has no Cursor
 * constructor, so instances are filled through the setters.
 */
package com.talvatia.sxf.model;

import android.content.ContentValues;

import com.talvatia.sxf.database.TableEntity;

import java.io.Serializable;

/**
 * 登录用户对象
 */
public class LogonUser  extends TableEntity implements Serializable{
	/**
	 * 唯一标识id
	 */
	private int recordId;
	/**
	 * 用户的账号
	 */
	private String account;	
	/**
	 * 用户的密码
	 */
	private String pass;
	/**
	 * 上次登录的登录时间
	 */
	private String lastLogonTime;
	/**
	 * 是否保存密码
	 */
	private int savePass;	
	
	
	@Override
	public String getTableName()
	{
		return "LogonUser";
	}


	public void setSavePass(int savePass) {
		this.savePass = savePass;
	}


	public void setAccount(String account) {
		this.account = account;
	}
	
	@Override
	public ContentValues toContentValues()
	{
		ContentValues cv=new ContentValues();
		// id is included, so a new object stores key 0 unless recordId was set some other way;
		// savePass is written as an integer flag.
		cv.put("id", recordId);
		cv.put("account", account);
		cv.put("pass", pass);
		cv.put("savePass", savePass);
		cv.put("lastLogonTime", lastLogonTime);
		return cv;
	}


	public void setPass(String pass) {
		this.pass = pass;
	}


	public String getAccount() {
		return account;
	}


	public String getPass() {
		return pass;
	}


	public int getSavePass() {
		return savePass;
	}


	@Override
	public String toString() {
		return "LogonUserModel [id=" + recordId + ", account=" + account
				+ ", pass=" + pass + ", lastLogonTime=" + lastLogonTime
				+ ", savePass=" + savePass + "]";
	}
	
	
}

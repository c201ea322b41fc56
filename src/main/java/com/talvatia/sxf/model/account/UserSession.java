/*
 * Holds the signed-in user's account details in one process-wide instance and writes them all to
 * shared preferences in a single commit. Callers fill the fields through the setters and then call
 * saveToPreferences. The preferences object comes from the static prefs of the request package's
 * UserSession class, not from this class.
 */
package com.talvatia.sxf.model.account;

import android.content.SharedPreferences;

public class UserSession {
	private String loginId;
	private String loginName;
	private String idCardNo;
	
	private String userStatus;
	private String realNameStatus;
	private String loginPwd;
	private String collectionNo;
	private String updPayPwd;
	private String openNoCardPay;
	private String userTid;

	/**
	 * Created lazily by getInstance, and the constructor is private, so getInstance is the only
	 * way to get one.
	 */
	private static UserSession instance;

	public static UserSession getInstance() {
		if(instance == null){
			instance = new UserSession();
		}
		return instance;
	}

	private UserSession() {
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void saveToPreferences(){
		SharedPreferences.Editor editor = com.talvatia.sxf.request.UserSession.prefs.edit();
		// Every existing key in these preferences is removed before writing, so any key not
		// written below is lost.
		editor.clear();
		editor.putString("login_id", loginId);
		editor.putString("login_name", loginName);
		editor.putString("logon_id_card_no", idCardNo);
		// The login flag is written as true on every save, whatever the other values are.
		editor.putBoolean("is_login", true);
		editor.putString("user_tid", userTid);
		editor.putString("user_status", userStatus);
		editor.putString("real_name_status", realNameStatus);
		editor.putString("user_login_pwd", loginPwd);
		editor.putString("user_collection_no", collectionNo);
		editor.putString("user_is_upd_pay_pwd", updPayPwd);
		editor.putString("is_open_no_card_pay", openNoCardPay);
		
		// commit writes synchronously on the calling thread, and its boolean result is not read.
		editor.commit();
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	
	public String getLoginName() {
		return loginName;
	}
	
	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}
	
	public String getIdCardNo() {
		return idCardNo;
	}

	public void setUserTid(String userTid) {
		this.userTid = userTid;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	public String getCollectionNo() {
		return collectionNo;
	}
	
	public void setCollectionNo(String collectionNo) {
		this.collectionNo = collectionNo;
	}

	public String getRealNameStatus() {
		return realNameStatus;
	}

	public void setRealNameStatus(String realNameStatus) {
		this.realNameStatus = realNameStatus;
	}

	/**
	 * True only when the stored flag is exactly "1". Null or any other value, such as "0", gives
	 * false.
	 */
	public boolean isOpenNoCardPay(){
		return "1".equals(openNoCardPay);
	}

	public void setUpdPayPwd(String updPayPwd) {
		this.updPayPwd = updPayPwd;
	}
	
	public void setOpenNoCardPay(String openNoCardPay) {
		this.openNoCardPay = openNoCardPay;
	}
}

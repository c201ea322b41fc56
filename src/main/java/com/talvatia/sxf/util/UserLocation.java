/*
 * Lazily created shared instance holding user fields that start as "". City code and province name
 * are not kept in fields; each call reads them from default preferences through the application
 * context, so they follow whatever was last stored there.
 */
package com.talvatia.sxf.util;

import com.talvatia.sxf.SuiXinFuApplication;

/**
 * 用户位置
 */
public class UserLocation {

	private static UserLocation instance;

	private String userName = "";
	private String mobile = "";
	private String cityName = "";
	private String provinceName = "";
	private String bankName = "";
	private String realName="";
	private String idCard = "";

	/**
	 * synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized UserLocation getInstance() {

		if (instance == null) {
			instance = new UserLocation();
		}
		return instance;
	}

	public String getUserName() {
		return userName;
	}

	public String getMobile() {
		// Returns "" in place of null.
		if(mobile==null) return "";
		return mobile;
	}

	public String getCityCode() {
		return PreferenceUtils.getString2(SuiXinFuApplication.appContext, "key_city_code");
	}

	public String getProvinceName() {
		return PreferenceUtils.getString2(SuiXinFuApplication.appContext, "key_province_name");
	}
}

package com.talvatia.sxf.trans;

/**
 * 手机充值（b05）
 */
public class MobileRequest extends TransRequest {

	public MobileRequest() {
		super("b05");
	}

	public void setPhoneNumber(String phoneNumber) {
		put("Mno", phoneNumber);
	}
}
